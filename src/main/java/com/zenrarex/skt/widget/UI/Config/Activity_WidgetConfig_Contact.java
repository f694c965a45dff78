/*
 * Lets the user build the widget's contact list. Stored entries are loaded from xkDBMan into a
 * list adapter, and the system contact picker adds more. The complete button writes the whole list
 * back and, if it changed, notifies the widget provider. A picked contact keeps its contact ID as
 * its picture value until completion; then its display photo is cropped to a circle and saved as a
 * PNG at a path from xkFileMan, and that path is stored instead. The adapter exists only after the
 * handler message posted from SetListView is handled, and onClick and onActivityResult both use
 * it.
 */
package com.zenrarex.skt.widget.UI.Config;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarex.skt.widget.CommonLib.xkDBMan;
import com.zenrarex.skt.widget.CommonLib.xkFileMan;
import com.zenrarex.skt.widget.ContactInfo;
import com.zenrarex.skt.widget.Provider.WidgetProvider;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkDefine;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Activity_WidgetConfig_Contact extends Activity implements View.OnClickListener {
	
	/**
	 * List loaded from the database and handed to the adapter. On completion the adapter, not this
	 * field, is read back.
	 */
	private ArrayList<ContactInfo>		m_ListData	= null;
	private Listitem_Widget_Contact		m_Adapter	= null;
	
	private ListView 					m_lvContact;
	private final static int 			PICK_CONTACT = 99;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget_config_contact);
		InitView();						
		SetListView();
		
	}
	private void InitView(){
		ImageButton bt_close = (ImageButton)this.findViewById(R.id.btn_close);
		ImageButton bt_contact_add = (ImageButton)this.findViewById(R.id.bt_contact_add);
		ImageButton bt_complete = (ImageButton)this.findViewById(R.id.bt_complete);		
		bt_close.setOnClickListener(this);
		bt_contact_add.setOnClickListener(this);
		bt_complete.setOnClickListener(this);
		m_lvContact = (ListView) findViewById(R.id.lv_list);
		m_ListData  = new ArrayList<ContactInfo>();
	}
	/**
	 * The thread only posts HD_CONTACT_SET_LISTVIEW, so the adapter is built on the main thread after onCreate
	 * returns. Until then m_Adapter is null.
	 */
	private void SetListView(){
		m_ListData = xkDBMan.GetContactsData();	
		// A null result from the database becomes an empty list, so the adapter is never built
		// over null.
		if(m_ListData == null){
			m_ListData = new ArrayList<ContactInfo>();
		}
	
		Thread thd_contact = new Thread(new Runnable() {
			@Override
			public void run() {
				m_HDContact.sendEmptyMessage(xkDefine.HD_CONTACT_SET_LISTVIEW);				
			}
		});
		
		thd_contact.start();
	}
	@Override
	public void onBackPressed() {
		BackConfig();
		super.onBackPressed();
	}

	/**
	 * Chooses the menu to reopen by relation, compared ignoring case: Controller opens the parent
	 * menu, Monitor the child menu, and anything else the basic one. It runs before
	 * super.onBackPressed finishes this screen.
	 */
	private void BackConfig(){
        String strRelation = xkInfo.GetRelation();
        if(strRelation.equalsIgnoreCase("Controller")){
        	Intent goConfig = new Intent(this,Activity_WidgetConfig_Parent.class);
        	startActivity(goConfig);
        }else if(strRelation.equalsIgnoreCase("Monitor")){
        	Intent goConfig = new Intent(this,Activity_WidgetConfig_Child.class);
        	startActivity(goConfig);
        }else{
        	Intent goConfig = new Intent(this,Activity_WidgetConfig_Basic.class);
        	startActivity(goConfig);
        }
	}
	
	@Override
	protected void onPause() {		
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_close:
			finish();
			break;
		case R.id.bt_contact_add:
			Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, PICK_CONTACT);			
			break;					
		case R.id.bt_complete:
			// DB Update 
			xkDBMan.DeleteAllContactData();
			for(int i=0;i<m_Adapter.getCount();i++){
				ContactInfo tempData = m_Adapter.getItem(i);
				
				String strPickName		= tempData.GetName();
				String strPickPhoneNum	= tempData.GetPhoneNum();
				String strPicture			= tempData.GetFileName();
				String strFilePath		= strPicture;

				// A picture value that parses as a long is a contact ID from the picker, so its
				// photo is rendered and saved and the new file path is stored. Any exception here
				// falls to the catch, whether it comes from parsing or from rendering a contact
				// with no photo, where getContactPhoto returns null. The catch keeps the value as
				// a path only if that file exists, and stores an empty string otherwise.
				try{				
					long nLong = Long.parseLong(strPicture);
					strFilePath = SetPicture(nLong,strPickPhoneNum);
				}catch(Exception e){
					// nLong 값으로 변환하다가 실패했을때
					
					File file=new File(strPicture);
					
					if(!file.isFile()){
						// 파일은 없는데 이름을 가지고 있는 경우
						strFilePath = "";
					}
				}
				xkDBMan.InsertContactData(strPickName, strPickPhoneNum, strFilePath);
			}
			
			// The widget is notified only when the adapter reports a change, as set after a
			// successful pick. The database rewrite above happens either way.
			if(m_Adapter.getisChangeItem()){
				xkMan.m_MainContact = null;
				Intent intentForWidget = new Intent(this, WidgetProvider.class);
				intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
				intentForWidget.setAction("com.zenrarex.skt.widget.ContactDataUpdate");
				sendBroadcast(intentForWidget);
			}
			finish();
			break;
		}		
	}
	
	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there and
	 * may touch views. It builds the adapter over m_ListData and sets tv_empty as the empty view,
	 * so an empty list shows that text.
	 */
	private	Handler m_HDContact = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case xkDefine.HD_CONTACT_SET_LISTVIEW:
				m_Adapter = new Listitem_Widget_Contact(Activity_WidgetConfig_Contact.this, m_ListData);
				TextView EmptyView = (TextView) findViewById(R.id.tv_empty);
				m_lvContact.setEmptyView(EmptyView);
				m_lvContact.setAdapter(m_Adapter);
				break;				

			}
		}		
	};	

	//연락처 사진을 원형으로 만들어 파일로 저장하는 부분
	public String SetPicture(long nLong, String temp_phonenum){
		// Dashes are stripped so the file name depends only on the digits; for example
		// "010-1234-5678" gives "01012345678".
		String PhoneNum = temp_phonenum.replaceAll("-", "");		
		Bitmap mBitmap = getContactPhoto(nLong,1);		
		mBitmap = getCircleBitmap(mBitmap);
		String FilePath = xkFileMan.GetProfileContactPath(PhoneNum);
		try{
			// Write failures are only printed, and the path is returned regardless.
			OutputStream fOut = new FileOutputStream(new File(FilePath));
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();			
		}catch(Exception e){
			e.printStackTrace();
		}		
		
		return FilePath;
	}
	//추가된 연락처 비트맵을 원형으로
	public Bitmap getCircleBitmap(Bitmap bitmap) {
		// Draws an opaque filled circle on a transparent ARGB_8888 canvas, then draws the photo
		// with SRC_IN, so only pixels inside the circle keep the photo. The circle's center and
		// radius both come from half the width: a 96-pixel-wide photo gets radius 48 centered at
		// (48, 48).
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		
		final int color = 0xFF424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		int size = bitmap.getWidth()/2;
	    canvas.drawCircle(size, size, size, paint);
	    		
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);	
		
		return output;
	}
	
	// 전화번호 형식 지정
	private String SetTypePhoneNum(String strData) {
		// Formats the number with PhoneNumberUtils.formatNumber; it is only called for numbers
		// that contain no dash.
		return PhoneNumberUtils.formatNumber(strData);
	}
	
	@Override
	public void onActivityResult(int RequestCode, int resultCode, Intent data) {
		switch(RequestCode){
		   case PICK_CONTACT:
		    if(resultCode == RESULT_OK){
		    	
		    	String strPickName = null;
		        String strPickPhoneNum = null;
		        String strPicture = null;

		        // Reads the picked contact's ID, display name and HAS_PHONE_NUMBER flag. The URI's
		        // last path segment is kept as the picture value, which the complete button later
		        // parses as a contact ID.
		        Uri contactData = data.getData();
	            Cursor cursor = getContentResolver().query(contactData, null, null, null, null);

	            if(cursor.moveToNext()){
	                int nIdIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);                               
	                String id = cursor.getString(nIdIndex);
	                strPicture = contactData.getLastPathSegment();
	                
	                strPickName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
		            String temp_strPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

			        // HAS_PHONE_NUMBER is "1" when the contact has a number; any other value skips
			        // the phone query and leads to the no-number toast.
			        boolean isPick_PhoneNum = Boolean.parseBoolean(temp_strPhone.equalsIgnoreCase("1")? "true" : "false");
			        if(isPick_PhoneNum){
			        	Cursor PhoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null,null);
	                            // Each phone row overwrites strPickPhoneNum, so a contact with
	                            // several numbers keeps the last row returned. Numbers without a
	                            // dash are formatted, and numbers that already have dashes are
	                            // kept as given.
	                            while(PhoneCursor.moveToNext()){
	                        	strPickPhoneNum = PhoneCursor.getString(PhoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					if(!strPickPhoneNum.contains("-")){
						strPickPhoneNum = SetTypePhoneNum(strPickPhoneNum);
					}                    
	                  }
	                    PhoneCursor.close();
	                }
				   if(strPickPhoneNum != null && !"".equalsIgnoreCase(strPickPhoneNum)){
					   	// The new entry's index is the current count plus one. If setItem returns
					   	// false, an already-added toast is shown and the list stays unchanged.
					   	// Otherwise the list is redrawn and the change flag is set, so completion
					   	// notifies the widget.
					   	ContactInfo tempData = new ContactInfo(m_Adapter.getCount()+1, strPickName, strPickPhoneNum, strPicture);	
					   	if(!m_Adapter.setItem(tempData)){
					   		xkMan.ShowToast("이미 추가된 연락처입니다.");
					   		break;
					   	}else{
					   		m_Adapter.notifyDataSetChanged();
					   		m_Adapter.setisChangeItem(true);
					   	}
				   }else{
					   xkMan.ShowToast("전화번호가 없습니다");
				   }		   
	            }else
	                xkMan.ShowToast("주소록에 저장된 정보를 확인해 주세요.");
		   	}
		   default:
			   break;
		}
	}

	
	/**
	 * Finds every raw contact of the given contact and, for each one, looks for a photo data row
	 * with a non-null DATA15. In the first such row, DATA14 is read as the display photo file ID,
	 * and the photo is decoded through openDisplayPhoto and returned. Returns null when no raw
	 * contact has such a row.
	 */
	public Bitmap getContactPhoto(long lngPersonId, int intOpt){			
        String[] arrRawProjection = new String[]{Contacts._ID};
        String strContactIdAssertion = ContactsContract.Data.CONTACT_ID + " = " + lngPersonId;
        String strRawWhere = "" + strContactIdAssertion;
        
        Cursor objCursor = getContentResolver().query(
        						ContactsContract.RawContacts.CONTENT_URI, arrRawProjection,
        						strRawWhere, null, null);        
        
        int intIdIdx = objCursor.getColumnIndex(Contacts._ID);
                
        while((objCursor != null) && objCursor.moveToNext()){
        	Bitmap objBitmap = null;        	
        	
            long lngId = objCursor.getLong(intIdIdx);
            
            String[] arrProjection = new String[]{Data.DATA15, Data.DATA14};            
            String strMimeTypeAssertion = Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";
            String strPhotoAssertion = Data.DATA15 + " IS NOT NULL";
            String strRawContactIdAssertion = Data.RAW_CONTACT_ID + " = " + lngId;
            String strWhere = strMimeTypeAssertion + " AND " + strPhotoAssertion + " AND " + strRawContactIdAssertion;
            
            Cursor objPhotoQuery = getContentResolver().query(Data.CONTENT_URI, arrProjection, strWhere, null, null);
            
            int intPhotofileidIndex = objPhotoQuery.getColumnIndex(Data.DATA14);
            
            if((objPhotoQuery != null) && objPhotoQuery.moveToNext())
            {
            	int nNum = objPhotoQuery.getInt(intPhotofileidIndex);
            	objBitmap = BitmapFactory.decodeStream(openDisplayPhoto(nNum));
                // Returning here ends the search at the first photo found, so photos on later raw
                // contacts are not examined.
                return objBitmap;
            }
            else
            {
                objPhotoQuery.close();
            }
        }
        
        objCursor.close();

        return null;
	}

	// 사진 파일 id로 원본 크기 연락처 사진의 스트림을 연다
	public InputStream openDisplayPhoto(long photoFileId){
		FileInputStream input = null;		
		Uri displayPhotoUri = ContentUris.withAppendedId(ContactsContract.DisplayPhoto.CONTENT_URI, photoFileId);
		
        try{       	
            AssetFileDescriptor fd = getContentResolver().openAssetFileDescriptor(displayPhotoUri, "r");  
            input = fd.createInputStream();
        }catch (IOException e) {
        	return null;
        }
        return input;		
	}
	
}
