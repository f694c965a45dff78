/*
 * Lets the user set the widget background from a default chooser screen, the gallery or the
 * camera. Gallery and camera picks first broadcast a loading event to WidgetProvider, then wait
 * for a result. On success the image is decoded at a reduced sample size, based on the WidgetSize
 * dimension, and rewritten as a PNG at a timestamped path. That path is recorded through
 * xkInfo.SetBackground, older files in the background folder are deleted, and a BackgroundChange
 * broadcast is sent. A cancelled result sends loading.hide instead. m_IsNextActivity controls
 * whether onPause closes the screen.
 */
package com.zenrarex.skt.widget.UI.Config;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenrarex.skt.widget.CommonLib.xkDebug;
import com.zenrarex.skt.widget.CommonLib.xkFileMan;
import com.zenrarex.skt.widget.Provider.WidgetProvider;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.UI.Config.Background.Activity_Background_Select_Default;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Activity_WidgetConfig_Background extends Activity implements View.OnClickListener
{
	private static final int		REQ_PROFILE_GALLERY	= 200;
	private static final int		REQ_PROFILE_CAMERA	= 201;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.activity_widget_config_background );
		
		InitView();
	}
	
	private void InitView()
	{
		ImageButton btClose = (ImageButton)findViewById( R.id.btn_close );
		btClose.setOnClickListener( this );
		
		ImageView ivDefault = (ImageView)findViewById( R.id.iv_background_default );
		ImageView ivGallery = (ImageView)findViewById( R.id.iv_background_gallery );
		ImageView ivCamera  = (ImageView)findViewById( R.id.iv_background_camera );
		
		ivDefault.setOnClickListener( this );
		ivGallery.setOnClickListener( this );
		ivCamera.setOnClickListener( this );
	}
	
	/**
	 * Opens the config screen that matches xkInfo's relation: "Controller", "Monitor", or the
	 * basic screen for any other value. This screen then closes through onPause or onBackPressed.
	 */
	private void BackConfig()
	{
		String strRelation = xkInfo.GetRelation();
			
		if( strRelation.equalsIgnoreCase( "Controller" ) )
		{
			Intent goConfig = new Intent( Activity_WidgetConfig_Background.this, Activity_WidgetConfig_Parent.class );
			startActivity( goConfig );
		}
		else if( strRelation.equalsIgnoreCase( "Monitor" ) )
		{
			Intent goConfig = new Intent( Activity_WidgetConfig_Background.this, Activity_WidgetConfig_Child.class );
			startActivity( goConfig );
		}
		else
		{
			Intent goConfig = new Intent( Activity_WidgetConfig_Background.this, Activity_WidgetConfig_Basic.class );
			startActivity( goConfig );
		}
	}
	
	@Override
	public void onClick( View v )
	{
		int id = v.getId();
		
		if( id == R.id.btn_close )
		{
			BackConfig();
		}
		else if( id == R.id.iv_background_default )
		{
			// m_IsNextActivity stays false here, so onPause finishes this screen once the default
			// chooser opens.
			Intent goDefault = new Intent( Activity_WidgetConfig_Background.this, Activity_Background_Select_Default.class );
			startActivity( goDefault );
		}
		else if( id == R.id.iv_background_gallery )
		{
			// Set before leaving for the gallery so that onPause keeps this activity alive to
			// receive the result.
			m_IsNextActivity = true;
			Intent intentForWidgetLoading = new Intent( Activity_WidgetConfig_Background.this, WidgetProvider.class );
			intentForWidgetLoading.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID() );
			intentForWidgetLoading.setAction( "com.android.weather.WeatherInformationLoadingWidgetEvent" );
			sendBroadcast( intentForWidgetLoading );

			Uri uri = Uri.parse( "content://media/external/images/media" );
			Intent intent = new Intent( Intent.ACTION_VIEW, uri );
			intent.setAction( Intent.ACTION_GET_CONTENT );
			intent.setType( "image/*" );
			startActivityForResult( intent, REQ_PROFILE_GALLERY );
		}
		else if( id == R.id.iv_background_camera )
		{
			m_IsNextActivity = true;
			Intent intentForWidgetLoading = new Intent( Activity_WidgetConfig_Background.this, WidgetProvider.class );
			intentForWidgetLoading.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID() );
			intentForWidgetLoading.setAction( "com.android.weather.WeatherInformationLoadingWidgetEvent" );
			sendBroadcast( intentForWidgetLoading );

			// The camera writes its full-size capture to this fixed file on external storage; the
			// REQ_PROFILE_CAMERA branch reads the same path and deletes it afterwards.
			File file = new File( Environment.getExternalStorageDirectory().getAbsolutePath() + "/BackgroundImage.jpg" );
			Uri     outputFileUri = Uri.fromFile( file );
			
			Intent cameraIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
			cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT, outputFileUri );
			startActivityForResult( cameraIntent, REQ_PROFILE_CAMERA );
		}
	}

	@SuppressWarnings( "unused" )
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent Data )
	{
		super.onActivityResult( requestCode, resultCode, Data );
		
		if( resultCode == Activity.RESULT_OK )
		{
			if( requestCode == REQ_PROFILE_GALLERY )
			{
				try
				{
					String strSaveImgPath = xkFileMan.GetBackgroundImagePath( "BackgroundImage_" + System.currentTimeMillis() );
					String strSaveImgFolderPath = xkFileMan.GetBackgroundImageFolderPath();
					File folder = new File( strSaveImgFolderPath );
					// The folder is listed before the new file is created, so the loop below
					// deletes only earlier backgrounds and keeps the one just written.
					File[] files = folder.listFiles();
					
					OutputStream fOut = new FileOutputStream( new File( strSaveImgPath ) );
					
					Uri ImageUri = Data.getData();
					
					InputStream    in = getContentResolver().openInputStream( ImageUri );
					Bitmap output = null;
					
					// The first stream is consumed by the bounds pass inside GetBitmap, which is
					// why the overload reopens the image from ImageUri to decode it.
					output = GetBitmap( in, ImageUri );
					
					// If decoding or encoding fails, the loading state is hidden and the method
					// returns without the BackgroundChange broadcast, leaving this screen open.
					if( output == null || !output.compress( Bitmap.CompressFormat.PNG, 100, fOut ) )
					{
						xkMan.ShowToast( getString( R.string.Background_Setting_Fail ) );
						fOut.flush();
						fOut.close();
						
						Intent intentForWidgetLoadingHide = new Intent( Activity_WidgetConfig_Background.this, WidgetProvider.class );
						intentForWidgetLoadingHide.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID() );
						intentForWidgetLoadingHide.setAction( "com.zenrarex.skt.widget.action.loading.hide" );
						sendBroadcast( intentForWidgetLoadingHide );
						return;
					}
					
					xkInfo.SetBackground( strSaveImgPath );
					
					for( File f : files )
						f.delete();
					
					fOut.flush();
					fOut.close();
				}
				catch( FileNotFoundException e )
				{
					e.printStackTrace();
				}
				catch( IOException e )
				{
					e.printStackTrace();
				}					
			}
			else if( requestCode == REQ_PROFILE_CAMERA )
			{
				try
				{
					String strSaveImgFolderPath = xkFileMan.GetBackgroundImageFolderPath();
					File folder = new File( strSaveImgFolderPath );
					File[] files = folder.listFiles();
					
					String strOriPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BackgroundImage.jpg";
					Bitmap output = GetBitmap( strOriPath );
					
					String strSaveImgPath = xkFileMan.GetBackgroundImagePath( "BackgroundImage_" + System.currentTimeMillis() );
					OutputStream fOut = new FileOutputStream( new File( strSaveImgPath ) );
			
					// This failure path also returns early, and the capture at strOriPath is left
					// in place.
					if( output == null || !output.compress( Bitmap.CompressFormat.PNG, 100, fOut ) )
					{
						xkMan.ShowToast( getString( R.string.Background_Setting_Fail ) );
						fOut.flush();
						fOut.close();
						
						Intent intentForWidgetLoadingHide = new Intent( Activity_WidgetConfig_Background.this, WidgetProvider.class );
						intentForWidgetLoadingHide.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID() );
						intentForWidgetLoadingHide.setAction( "com.zenrarex.skt.widget.action.loading.hide" );
						sendBroadcast( intentForWidgetLoadingHide );
						return;
					}
					
					xkInfo.SetBackground( strSaveImgPath );
					
					for( File f : files )
						f.delete();
					
					fOut.flush();
					fOut.close();
					
					File file = new File( strOriPath );
					file.delete();
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
			
			// Also reached after a caught exception in either branch, so BackgroundChange is still
			// broadcast and the screen finishes.
			Intent intentForWidget = new Intent( Activity_WidgetConfig_Background.this, WidgetProvider.class );
			intentForWidget.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID() );
			intentForWidget.setAction( "com.zenrarex.skt.widget.BackgroundChange" );
			
			sendBroadcast( intentForWidget );
			
			m_IsNextActivity = false;
			finish();
		}
		else
		{
			m_IsNextActivity = false;
			Intent intentForWidgetLoadingHide = new Intent( Activity_WidgetConfig_Background.this, WidgetProvider.class );
			intentForWidgetLoadingHide.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID() );
			intentForWidgetLoadingHide.setAction( "com.zenrarex.skt.widget.action.loading.hide" );
			sendBroadcast( intentForWidgetLoadingHide );
		}
	}
	
	/**
	 * Takes the sample size from a bounds-only pass over the file, decodes the file at that size,
	 * then turns it upright using the EXIF orientation tag. If the EXIF read throws, the unrotated
	 * bitmap is returned.
	 */
	public Bitmap GetBitmap( String strImagePath )
	{
		int nScaleFactor = 1;
		
		try
		{
			nScaleFactor =  GetImageScale( new FileInputStream( strImagePath ) );
		}
		catch( FileNotFoundException e )
		{
			e.printStackTrace();
		}
		
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = nScaleFactor;
		options.inJustDecodeBounds = false;
		
		Bitmap bmPhoto = BitmapFactory.decodeFile( strImagePath , options);
		
		int orientation  = 0;
		int exifDegree  = 0;
		
		try
		{
			ExifInterface exif = new ExifInterface( strImagePath );
			orientation = exif.getAttributeInt ( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL );
			exifDegree = exifOrientationToDegrees( orientation );
			bmPhoto = rotate( bmPhoto, exifDegree );
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		
		if( bmPhoto == null )
		{
			xkDebug.e( "test", "Bitmap is null" );
			bmPhoto = null;
		}
		
		return bmPhoto;
	}
	
	/**
	 * The stream argument is used only for measuring. Unlike the file variant, no EXIF rotation is
	 * applied here.
	 */
	public Bitmap GetBitmap( final InputStream is , Uri ImageUri )
	{
		int nScaleFactor = GetImageScale( is );
		
		BitmapFactory.Options bmOption = new BitmapFactory.Options();
		bmOption.inSampleSize = nScaleFactor;
		
		Bitmap bmPhoto = null;
		
		try
		{
			InputStream isImageData = getContentResolver().openInputStream( ImageUri );
			bmPhoto = BitmapFactory.decodeStream( new FlushedInputStream( isImageData ), null, bmOption );
		}
		catch( FileNotFoundException e )
		{
			e.printStackTrace();
		}
		
		if( bmPhoto == null )
		{
			xkDebug.e( "test", "Bitmap is null" );
			bmPhoto = null;
		}
		
		return bmPhoto;
	}	
	
	/**
	 * Decodes only the image bounds and divides each side by the widget size in pixels, then
	 * rounds the smaller quotient down to 8, 6, 4, 2 or 1. With a 300 px widget, a 4000x3000 photo
	 * gives min(13, 10) = 10, so 8. A 1000x700 photo gives min(3, 2) = 2. A photo smaller than the
	 * widget gives 0, so 1.
	 */
	private int GetImageScale( final InputStream is )
	{
		int nWidgetMinSize = xkMan.GetContext().getResources().getDimensionPixelSize( R.dimen.WidgetSize );
		
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeStream( new FlushedInputStream( is ), null, bmOptions );
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;
		
		int nScaleFactor = Math.min( photoW / nWidgetMinSize, photoH / nWidgetMinSize );

		if( nScaleFactor >= 8 )
			nScaleFactor = 8;
		else if( nScaleFactor >= 6 )
			nScaleFactor = 6;
		else if( nScaleFactor >= 4 )
			nScaleFactor = 4;
		else if( nScaleFactor >= 2 )
			nScaleFactor = 2;
		else
			nScaleFactor = 1;
		
		return nScaleFactor;
	}
	
	public int exifOrientationToDegrees( int exifOrientation )
	{
		// Only the 90, 180 and 270 rotation tags give a non-zero angle; every other value,
		// including the flip tags, gives 0.
		return exifOrientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : exifOrientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : exifOrientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
	}
	
	/**
	 * Rotates about the bitmap's centre. The source is recycled only when createBitmap returns a
	 * new object. On OutOfMemoryError the unrotated bitmap is returned.
	 */
	public Bitmap rotate( Bitmap bitmap, int degrees )
	{
		if( degrees != 0 && bitmap != null )
		{
			Matrix m = new Matrix();
			m.setRotate( degrees,(float) bitmap.getWidth()/2, (float) bitmap.getHeight()/2 );
			
			try
			{
				Bitmap converted = Bitmap.createBitmap( bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m,true );
				if( bitmap != converted )
				{
					bitmap.recycle();
					bitmap = converted;
				}
			}
			
			catch( OutOfMemoryError ex )
			{
			}
		}
		return bitmap;
		
	}
	
	/**
	 * True only while a gallery or camera app is in front; onResume resets it, and
	 * onActivityResult resets it as well.
	 */
	private boolean	m_IsNextActivity = false;
	
	@Override
	protected void onPause()
	{
		// With no external pick pending, leaving this screen for any other screen finishes it.
		if( !m_IsNextActivity )
			finish();
		
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		m_IsNextActivity = false;
		
		super.onResume();
	}
	@Override
	public void onBackPressed()
	{
		BackConfig();
		super.onBackPressed();
	}	
		
	/**
	 * Wraps the streams passed to BitmapFactory so that a skip actually covers the requested
	 * bytes.
	 */
	static class FlushedInputStream extends FilterInputStream
	{
		public FlushedInputStream( InputStream inputStream )
		{
			super( inputStream );
		}
		
		@Override
		public long skip( long n )throws IOException
		{
			long totalBytesSkipped = 0L;
			while( totalBytesSkipped<n )
			{
				// When the underlying skip makes no progress, one byte is read to advance. A read
				// of -1 means end of stream, and the method then returns the shorter count
				// actually skipped.
				long bytesSkipped = in.skip( n-totalBytesSkipped );
				if( bytesSkipped == 0L )
				{
					int b = read();
					if( b<0 )
					{
						break;
					}
					else
					{
						bytesSkipped = 1;
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}
}
