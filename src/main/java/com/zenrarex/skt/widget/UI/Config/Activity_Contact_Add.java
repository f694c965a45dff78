/*
 * Starts the system contact picker as soon as it is created and turns the chosen contact into a
 * stored widget contact. The result handler reads the contact's display name and its phone
 * numbers. It stops if the contact has no number or the name and number are already stored.
 * Otherwise it saves a circular PNG of the contact's display photo, inserts name, number and
 * picture path through xkDBMan, and broadcasts the new entry to WidgetProvider. The photo helpers
 * go from contact ID to raw contacts, then to the photo data row, then to a display-photo stream.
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
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;

import com.zenrarex.skt.widget.CommonLib.xkDBMan;
import com.zenrarex.skt.widget.CommonLib.xkFileMan;
import com.zenrarex.skt.widget.Provider.WidgetProvider;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Activity_Contact_Add extends Activity
{
	/**
	 * Request code for the picker; onActivityResult acts only on this code and ignores any other.
	 */
	private static final int	PICK_CONTACT  = 99;
		
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.activity_null );
		
		// The picker is launched directly from onCreate, so this activity has no interaction of
		// its own; its result comes back in onActivityResult.
		Intent intent = new Intent( Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI );
		startActivityForResult( intent, PICK_CONTACT );
	}
	
	@Override
	public void onBackPressed()
	{
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		switch( requestCode )
		{
			case PICK_CONTACT:
			{
				if( resultCode == Activity.RESULT_OK )
				{
					boolean IsData = false;
					String strPickName = null;
					String strPickPhoneNum = null;
					
					// The picked contact's URI; its last path segment is reused below as the
					// contact ID for the photo lookup.
					final Uri dataUri = data.getData();
					Cursor cursor = getContentResolver().query( dataUri, null, null, null, null );
					
					if( cursor.moveToNext() )
					{
						int nIdIndex = cursor.getColumnIndex( Contacts._ID );
						String id = cursor.getString( nIdIndex );
						String strPicture = dataUri.getLastPathSegment();
						strPickName = cursor.getString( cursor.getColumnIndexOrThrow( Contacts.DISPLAY_NAME ) );
						// HAS_PHONE_NUMBER comes back as the text "1" when the contact has a
						// number, so it is mapped to "true" or "false" for Boolean.parseBoolean.
						String hasPhoneNumber = cursor.getString( cursor.getColumnIndex( Contacts.HAS_PHONE_NUMBER ) );
						
						if( hasPhoneNumber.equalsIgnoreCase( "1" ) )
							hasPhoneNumber = "true";
						else
							hasPhoneNumber = "false";
						
						if( Boolean.parseBoolean( hasPhoneNumber ) )
						{
							// Each loop pass overwrites strPickPhoneNum, so only the last number
							// returned for the contact is kept. A number without a dash is
							// reformatted by PhoneNumberUtils first.
							Cursor phones = getContentResolver().query( Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + id, null, null );
							
							while( phones.moveToNext() )
							{
								strPickPhoneNum = phones.getString( phones.getColumnIndex( Phone.NUMBER ) );
								if( !strPickPhoneNum.contains( "-" ) )
									strPickPhoneNum = SetTypePhoneNum( strPickPhoneNum );
							}
							
							phones.close();
						}
						
						// The break leaves the switch after finish(), so no row is inserted and no
						// broadcast is sent.
						if( strPickPhoneNum == null || "".equalsIgnoreCase( strPickPhoneNum ) )
						{
							xkMan.ShowToast( "전화번호가 없습니다." );
							finish();
							break;
						}
						
						// The duplicate check uses the possibly reformatted number, so it must
						// match the form that InsertContactData stores.
						if( xkDBMan.IsDuplicateContact( strPickName, strPickPhoneNum ) )
						{
							xkMan.ShowToast( "데이터가 존재합니다" );
							finish();
							break;
						}
						
						// If the segment parses as a long, it is treated as a contact ID and
						// replaced by the written photo path. If parsing or SetPicture throws, the
						// segment is kept only when it names an existing file; otherwise the path
						// is stored as an empty string.
						String strFilePath = strPicture;
						try
						{
							long nLong = Long.parseLong( strPicture );
							strFilePath = SetPicture( nLong, strPickPhoneNum );
						}
						catch( Exception e )
						{
							if( !( new File( strPicture ).isFile() ) )
								strFilePath = "";
						}
						
						xkDBMan.InsertContactData( strPickName, strPickPhoneNum, strFilePath );
						IsData = true;
					}
					
					if( IsData )
					{
						// Tells WidgetProvider about the new entry for the current widget ID,
						// carrying the picked name and number as extras.
						Intent intentForWidget = new Intent( Activity_Contact_Add.this, WidgetProvider.class );
						intentForWidget.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID() );
						intentForWidget.setAction( "com.zenrarex.skt.widget.ContactDataAdd" );
						intentForWidget.putExtra( "Name", strPickName );
						intentForWidget.putExtra( "PhoneNum", strPickPhoneNum );
						
						sendBroadcast( intentForWidget );
						
						finish();
					}
					else
					{
						xkMan.ShowToast( "휴대폰 번호가 없는 연락처입니다." );
						finish();
					}					
				}
				else
					finish();
			}
			break;
		}
	}
		
	/**
	 * Dashes are stripped so the file name depends on digits only; for example "010-1234-5678"
	 * becomes "01012345678". The path is returned even when the write fails and only a stack trace
	 * is printed.
	 */
	public String SetPicture( long nPictureUri, String strPhoneNum )
	{
		String PhoneNum = strPhoneNum.replaceAll( "-", "" );
		
		Bitmap b;
		Bitmap img;
		b = getContactPhoto( nPictureUri, 1 );
		img = getCircleBitmap( b );
		
		String FilePath = xkFileMan.GetProfileContactPath( PhoneNum );
		try
		{
			OutputStream fOut = new FileOutputStream( new File( FilePath ) );
			img.compress( Bitmap.CompressFormat.PNG, 100, fOut );
			fOut.flush();
			fOut.close();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		return FilePath;
	}
	
	/**
	 * Paints an opaque circle of radius width/2 centred at (width/2, width/2), then draws the
	 * photo with SRC_IN so pixels stay only inside the circle. For a 200x300 photo the circle
	 * spans rows 0 to 200, so the bottom 100 rows come out transparent.
	 */
	public Bitmap getCircleBitmap( Bitmap bitmap )
	{
		final Bitmap output = Bitmap.createBitmap( bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888 );
		final Canvas canvas = new Canvas( output );
		
		final Paint paint = new Paint();
		final Rect rect = new Rect( 0, 0, (int)bitmap.getWidth(), (int)bitmap.getHeight() );
		
		paint.setAntiAlias( true );
		canvas.drawARGB( 0, 0, 0, 0 );
		paint.setColor( 0xFF424242 );
		
		int size = bitmap.getWidth() / 2;
		canvas.drawCircle( size, size, size, paint );
		paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN ) );
		canvas.drawBitmap( bitmap, rect, rect, paint );
		
		return output;
	}
	
	private String SetTypePhoneNum( String strData )
	{
		return PhoneNumberUtils.formatNumber( strData );
	}
	
	/**
	 * Walks each raw contact of the contact and looks for a photo data row with a non-null DATA15.
	 * It opens the display photo by the file ID held in DATA14 and decodes it. It returns the
	 * first bitmap found, or null when no raw contact has such a row.
	 */
	public Bitmap getContactPhoto( long lngPersonId, int intOpt )
	{
		Bitmap objBitmapOrig;
		
		String[] arrRawProjection = new String[] { RawContacts._ID };
		String strContactIdAssertion = RawContacts.CONTACT_ID + " = " + lngPersonId;
		String strRawWhere = "" + strContactIdAssertion;
		
		Cursor objCursor = getContentResolver().query( RawContacts.CONTENT_URI, arrRawProjection, strRawWhere, null, null );
		int intIdIdx = objCursor.getColumnIndex( RawContacts._ID );
		
		while( objCursor != null && objCursor.moveToNext() )
		{
			long lngId = objCursor.getLong( intIdIdx );
			String[] arrProjection = new String[] { ContactsContract.Data.DATA15, ContactsContract.Data.DATA14 };
			String strMimeTypeAssertion = "mimetype = '" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";
			String strPhotoAssertion = ContactsContract.Data.DATA15 + " IS NOT NULL";
			String strRawContactIdAssertion = ContactsContract.Data.RAW_CONTACT_ID + " = " + lngId;
			String strWhere = strMimeTypeAssertion + " AND " + strPhotoAssertion + " AND " + strRawContactIdAssertion;
			
			Cursor objPhotoQuery = getContentResolver().query( ContactsContract.Data.CONTENT_URI, arrProjection, strWhere, null, null );
			int intPhotofileidIndex = objPhotoQuery.getColumnIndex( ContactsContract.Data.DATA14 );
			
			if( objPhotoQuery != null && objPhotoQuery.moveToNext() )
			{
				int nNum = objPhotoQuery.getInt( intPhotofileidIndex );
				objBitmapOrig = BitmapFactory.decodeStream( openDisplayPhoto( nNum ) );
				return objBitmapOrig;
			}
			objPhotoQuery.close();
		}
		objCursor.close();
		return null;
	}
	
	/**
	 * Returns null when opening the descriptor throws an IOException, so the caller then decodes a
	 * null stream.
	 */
	public InputStream openDisplayPhoto( long photoFileId )
	{
		Uri displayPhotoUri = ContentUris.withAppendedId( ContactsContract.DisplayPhoto.CONTENT_URI, photoFileId );
		FileInputStream stream = null;
		
		try
		{
			AssetFileDescriptor fd = getContentResolver().openAssetFileDescriptor( displayPhotoUri, "r" );
			
			stream = fd.createInputStream();
		}
		catch( IOException e )
		{}
		
		return stream;
	}
}
