/*
 * Offers three sources for a profile picture: the gallery, the camera or the built-in library. A
 * gallery or camera result is copied to the crop path and passed to Activity_Profile_CropImage.
 * The library choice opens Activity_Profile_Default_Select. onPause finishes this screen unless
 * m_IsNextActivity is set. That flag stays set only while the gallery or camera app covers the
 * screen, and onResume and onActivityResult reset it.
 */
package com.zenrarex.skt.widget.UI.Config.Profile;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenrarex.skt.widget.CommonLib.xkFileMan;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class Activity_Profile extends Activity implements View.OnClickListener
{
	/**
	 * Request codes for telling results apart in onActivityResult.
	 */
	private static final int REQ_PROFILE_GALLERY = 200;
	private static final int REQ_PROFILE_CAMERA = 201;
	private static final int REQ_PROFILE_DEFAULT = 202;

	private int m_nAppWidgetID = -1;
	private boolean m_IsNextActivity = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);	
		
		m_nAppWidgetID = getIntent().getIntExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		// An ID of 0 is treated as missing, and the stored widget ID is used instead.
		if(m_nAppWidgetID == 0)
		{
			m_nAppWidgetID = xkInfo.GetAppWidgetID();
		}

		// The result starts as canceled, and no later step in this class sets another.
		setResult(RESULT_CANCELED);
		InitView();
		
	}
	
	private void InitView()
	{
		ImageView ivGallery = (ImageView)findViewById(R.id.iv_gallery);
		ImageView ivCamera = (ImageView)findViewById(R.id.iv_camera);
		ImageView ivLibrary = (ImageView)findViewById(R.id.iv_library);
		
		ivGallery.setOnClickListener(this);
		ivCamera.setOnClickListener(this);
		ivLibrary.setOnClickListener(this);

		ImageButton btClose = (ImageButton)findViewById(R.id.btn_close);
		btClose.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btn_close:
				finish();
				break;
				
			case R.id.iv_library:
			{
				// This branch leaves m_IsNextActivity false, so this screen finishes once the
				// library screen covers it.
				Intent goDefaultImage = new Intent(this, Activity_Profile_Default_Select.class);
				goDefaultImage.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, m_nAppWidgetID);
				startActivityForResult(goDefaultImage, REQ_PROFILE_DEFAULT);
			}
			break;

			case R.id.iv_gallery:
			{
				// Set before launching, so the onPause caused by the picker does not finish this
				// screen.
				m_IsNextActivity = true;
				
				Uri uri = Uri.parse( "content://media/external/images/media" );
		
				Intent intent = new Intent( Intent.ACTION_VIEW, uri);
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// setType clears the data URI set above, so the picker receives only GET_CONTENT
				// and the image MIME type.
				intent.setType("image/*"); // 갤러리에 있는 이미지만 가져오고 싶을 때 
				startActivityForResult(intent, REQ_PROFILE_GALLERY);
			}
			break;

			case R.id.iv_camera:
			{
				m_IsNextActivity = true;
				
				// The camera writes the full image to this fixed file, and the camera branch of
				// onActivityResult reads the same path.
				File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CropImage.jpg");
				Uri outputFileUri = Uri.fromFile(file);
				
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				startActivityForResult(cameraIntent, REQ_PROFILE_CAMERA);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent Data)
	{
		super.onActivityResult(requestCode, resultCode, Data);
		if (resultCode == RESULT_OK) 
		{
			String strCropImgPath = "";
			
			if(requestCode == REQ_PROFILE_GALLERY)
			{
				try
				{
					// The picked content stream is copied to the app's crop path, so the crop
					// screen only has to handle a plain file.
					strCropImgPath = xkFileMan.GetCropImagePath("CropImage");
					Uri ImageUri = Data.getData();
					InputStream in = getContentResolver().openInputStream(ImageUri);
					xkMan.FileCopy(in, new File(strCropImgPath));
				}
				catch (FileNotFoundException e)
				{
					// No picture to crop: the user stays on this screen.
					e.printStackTrace();
					m_IsNextActivity = false;
					return;
				}
			}
			else if(requestCode == REQ_PROFILE_CAMERA)
			{
				String strOriPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CropImage.jpg";
				strCropImgPath = xkFileMan.GetCropImagePath("CropImage");
				File file = new File(strOriPath);
				xkMan.FileCopy(file, new File(strCropImgPath));
				// The external temp file is deleted once copied, so only the crop-path copy
				// remains.
				file.delete();
			}
			
			// Both sources pass the copied file to the crop screen through the "ImageFilePath"
			// extra.
			Intent intent = new Intent(this, Activity_Profile_CropImage.class);
			intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, m_nAppWidgetID);
			intent.putExtra("ImageFilePath", strCropImgPath);
			startActivity(intent);
			
			// Cleared right after launching the crop screen, so this screen finishes when the crop
			// screen covers it.
			m_IsNextActivity = false;
		}
		else 
			m_IsNextActivity = false;
	}

	@Override
	protected void onPause()
	{
		if(m_IsNextActivity == false)
			finish();

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// onActivityResult runs before onResume, so this reset follows every return from the
		// picker or camera.
		m_IsNextActivity = false;
		super.onResume();
	}
}
