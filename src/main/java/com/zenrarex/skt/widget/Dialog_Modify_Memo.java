/*
 * A dialog with modify, delete and close controls, built through Builder. Callers set listeners
 * and options on the Builder, then show() calls create(). create() builds a new themed dialog,
 * wires each control's tap to the matching listener and moves the window up. show() then applies
 * the cancelable flag and displays the dialog.
 */
package com.zenrarex.skt.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

public class Dialog_Modify_Memo extends Dialog
{
	public Dialog_Modify_Memo(Context context)
	{
		super(context);
	}
	
	public Dialog_Modify_Memo(Context context, int theme)
	{
		super(context, theme);
	}
	
    public static class Builder 
    {
        private final Context context;
        private View contentView;
        /**
         * Holds the dialog from the latest show() only; calling create() by itself does not set
         * it, because create's local variable of the same name shadows this field.
         */
        private Dialog dialog;
        /**
         * Defaults to true, so the back key cancels the dialog unless setCancelable(false) is
         * called before show().
         */
        private boolean IsCancel = true;
        
        /**
         * Each listener must be set before its control is tapped, because the click handlers call
         * it without a null check.
         */
        DialogInterface.OnClickListener closeButtonClickListener;
        DialogInterface.OnClickListener positiveButtonClickListener;
        DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context)
        {
            this.context = context;
        }
        
        /**
         * Each call builds a fresh dialog, so the Builder can be shown again; the cancelable flag
         * is applied here after create(), which does not read it.
         */
        public void show()
        {
        	dialog = create();
        	dialog.setCancelable(IsCancel);
        	dialog.show();
        }
        
        public Builder setCancelable( boolean _IsCancel )
        {
        	IsCancel = _IsCancel;
        	return this;
        }
                
        public Builder setContentView(View v)
        {
            this.contentView = v;
            return this;
        }        
        
        public Builder setPositiveButton( android.content.DialogInterface.OnClickListener listener) 
        {            
            this.positiveButtonClickListener = listener;            
            return this;            
        }
        
        public Builder setNegativeButton( android.content.DialogInterface.OnClickListener listener )
        {            
            this.negativeButtonClickListener = listener;        
            return this;
        }
        
        public Builder setCloseButton( android.content.DialogInterface.OnClickListener listener )
        {            
            this.closeButtonClickListener = listener;        
            return this;
        }

        /**
         * Shows the view given to setContentView, else inflates dialog_modify_memo, and wires
         * iv_modify, iv_del and btn_close. All three ids must exist in that view, or the casts and
         * calls fail.
         */
        public Dialog_Modify_Memo create()
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final Dialog_Modify_Memo dialog = new Dialog_Modify_Memo(context,R.style.Dialog);
            
            View layout = (contentView != null) ? contentView : inflater.inflate(R.layout.dialog_modify_memo, null);
            dialog.addContentView(layout, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT));
            
            ImageView btnPositive = (ImageView)layout.findViewById(R.id.iv_modify);
            btnPositive.setOnClickListener(new View.OnClickListener() {
            			public void onClick(View v)
            			{
            				// Passes BUTTON_POSITIVE and the dialog itself; the tap does not
            				// dismiss anything, so the listener must call dismiss() to close the
            				// dialog.
            				positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            			}
            });	      
           
            ImageView btnNegative = (ImageView)layout.findViewById(R.id.iv_del);
            btnNegative.setOnClickListener(new View.OnClickListener() {
        			public void onClick(View v)
        			{
        				negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        			}
            });            
            
            ImageButton btnClose = (ImageButton)layout.findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
                                {  //닫기
                                        // BUTTON_NEUTRAL marks the close tap; as with the other
                                        // two controls, the dialog stays open unless the listener
                                        // dismisses it.
                                        closeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                                }
                        });
            
            WindowManager.LayoutParams dialogLP = dialog.getWindow().getAttributes();
            dialog.getWindow().setAttributes(dialogLP);
			       
	        // Shifts the window 200 pixels up from where its gravity would place it; the change
	        // only takes effect through the setAttributes call that follows.
	        dialogLP.y=-200;
	        dialog.getWindow().setAttributes(dialogLP);
            dialog.setContentView(layout);
            
            
            return dialog;
        }
    }
}
