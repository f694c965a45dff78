/*
 * Shows a non-cancelable alert with the app name as title and the "Message" extra as text, and
 * finishes the activity when OK is pressed; an intent without extras finishes at once.
 */
package com.zenrarex.skt.widget.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkMan;

public class Activity_AlertDialog extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Intent Data = getIntent();
		if (Data.getExtras() == null)
		{
			finish();
			return;
		}

		String strMessage = Data.getStringExtra("Message");
		// Removing the extra from the held intent means a later getIntent() call no longer sees
		// the message.
		Data.removeExtra("Message");

		String strTitle = getString(R.string.app_name);

		// With setCancelable(false) back presses and outside taps are ignored, so the OK handler
		// is the only path to finish().
		new AlertDialog.Builder(this).setTitle(strTitle).setMessage(strMessage)
				.setPositiveButton(xkMan.GetContext().getString(R.string.Message_OK), new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						finish();
					}
				}).setCancelable(false).create().show();

	}

}
