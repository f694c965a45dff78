/*
 * Shows a picked photo, lets the user place a circle over it, and on save cuts the circle's
 * bounding square out of the view's drawing cache, masks it to a circle, writes it as a PNG and
 * records the new path. onCreate reads the widget ID and the source path from the intent and loads
 * a screen-sized, EXIF-rotated bitmap into the image view. onClick branches on
 * xkInfo.GetRelation(): "Controller" updates the child in xkMan.m_MainChild and its stored profile
 * path, and "Monitor" updates the contact in xkMan.m_MainContact and its database row. Both
 * branches then broadcast the profile-update action to WidgetProvider and close the screen.
 */
package com.zenrarex.skt.widget.UI.Config.Profile;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.zenrarex.skt.widget.CommonLib.xkDBMan;
import com.zenrarex.skt.widget.CommonLib.xkDebug;
import com.zenrarex.skt.widget.CommonLib.xkFileMan;
import com.zenrarex.skt.widget.Provider.WidgetProvider;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;
import com.zenrarex.skt.widget.xkProductInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Activity_Profile_CropImage extends Activity implements View.OnClickListener{
	
	private CropImage_Image iv_Image = null;
	private CropImage_Circle iv_Circle = null;
	private int m_nWidgetID = -1;
	private String m_strImagePath = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_cropimage);
		iv_Image = (CropImage_Image)findViewById(R.id.iv_CropImage_Image);
		iv_Circle = (CropImage_Circle)findViewById(R.id.iv_CropImage_Circle);
		
		ImageButton btnSave = (ImageButton)findViewById(R.id.btn_Save);
		btnSave.setOnClickListener(this);
		
		Intent Data = getIntent();
        m_nWidgetID = Data.getIntExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        m_strImagePath = Data.getStringExtra("ImageFilePath");
        
        // GetTempBitmap returns null when the file can't be decoded, and that null goes to the
        // view as is.
        iv_Image.setImageBitmap(GetTempBitmap(m_strImagePath));
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
			case R.id.btn_Save:
				// The crop is taken from what the view draws, not from the file, so the circle's
				// view coordinates line up with the cache pixels.
				iv_Image.buildDrawingCache();
				Bitmap bm = iv_Image.getDrawingCache();
				try {
					float fX = iv_Circle.GetCircleX();
					float fY = iv_Circle.GetCircleY();
					float fR = iv_Circle.GetCircleRadius();
					
					// The bounding square starts at the centre minus the radius: a circle at (300,
					// 400) with radius 150 gives a 300 by 300 square from (150, 250). If the
					// square reaches past the cache, createBitmap throws, the catch swallows it,
					// and the screen stays open with nothing saved.
					float nsx = fX - fR;
					float nsy = fY - fR;
					
					Bitmap output = Bitmap.createBitmap(bm, (int)nsx, (int)nsy, (int)(fR*2), (int)(fR*2));
					// The crop is square, which getCircleBitmap needs because it sizes its circle
					// from the width alone.
					output = getCircleBitmap(output);
					// Any relation other than the two matched below saves nothing, yet finish()
					// still closes the screen.
					if("Controller".equalsIgnoreCase(xkInfo.GetRelation())){
						//부모일때..
						//파일 저장
						String strCropImgPath = SaveBitmapImgParent(xkMan.m_MainChild.GetChildProduct(), output);
						
						
						//Bitmap변경
						xkMan.m_MainChild.SetBigChildImg(xkMan.GetOverlayBigImage(output));
						// Both overlay images are rebuilt from the new crop, and the small one
						// also folds in the child's allowed and used time.
						xkMan.m_MainChild.SetBitmapChild(xkMan.GetOverlaySmallImage(output, xkMan.m_MainChild.GetAllowTime(), xkMan.m_MainChild.GetUsedTime()));
						
						//Preference 변경
						String strProduct = xkMan.m_MainChild.GetChildProduct();
						xkProductInfo Info = new xkProductInfo();
						Info.SetPreferenceSub(Activity_Profile_CropImage.this, strProduct);
						Info.SetChildProfilePath(strCropImgPath);
						
						//위젯 업데이트
						Intent intentForWidget = new Intent(Activity_Profile_CropImage.this, WidgetProvider.class);
				        intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());		
						intentForWidget.setAction("com.zenrarex.skt.widget.ContactDataProfileUpdate");
						sendBroadcast(intentForWidget);
						
					}else if("Monitor".equalsIgnoreCase(xkInfo.GetRelation())){
						//자녀일때..
						
						//파일 저장
						String strCropImgPath = SaveBitmapImgContact(xkMan.m_MainContact.GetPhoneNum(), output);
						
						
						//Bitmap 변경
						xkMan.m_MainContact.SetFileName(strCropImgPath);
						
						// The contact's in-memory file name and its database row both get the new
						// path.
						int nID = xkMan.m_MainContact.GetID();
						xkDBMan.UpdateContactProfileName(nID, strCropImgPath);
						
						//위젯 업데이트
						Intent intentForWidget = new Intent(Activity_Profile_CropImage.this, WidgetProvider.class);
				        intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
						intentForWidget.setAction("com.zenrarex.skt.widget.ContactDataProfileUpdate");
						sendBroadcast(intentForWidget);
					}
					
					// Reached only when every step above succeeded; any exception skips it.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default: break;
		}
	}
	
	/**
	 * Returns the written file's path. A failed write throws, so the caller stores no path and
	 * keeps this screen open.
	 */
	private String SaveBitmapImgParent(String strFileName, Bitmap output){
		String strCropImgPath = "";
		try {
			//크롭된 사진 저장
			strCropImgPath = xkFileMan.GetProfileParentPath(strFileName);
			OutputStream fOut = null;
			File file = new File(strCropImgPath);
			fOut = new FileOutputStream(file);
			
			output.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();	
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		
		return strCropImgPath;
	}
	private String SaveBitmapImgContact(String strFileName, Bitmap output){
		String strCropImgPath = "";
		try {
			//크롭된 사진 저장
			strCropImgPath = xkFileMan.GetProfileContactPath(strFileName);
			OutputStream fOut = null;
			File file = new File(strCropImgPath);
			fOut = new FileOutputStream(file);
			
			output.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();	
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		
		return strCropImgPath;
	}
	
	public Bitmap getCircleBitmap(Bitmap bitmap){
		// ARGB_8888 keeps an alpha channel, so the area outside the circle can stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);

		int size = bitmap.getWidth() / 2;
		// The centre and radius are both half the width, so the circle exactly fills a square
		// input; the height is not used.
		canvas.drawCircle(size, size, size, paint);

		// SRC_IN keeps the source pixels only where the circle was painted and discards the grey.
		// Everything else stays at alpha 0 from the cleared canvas.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
	
	public Bitmap GetTempBitmap(String strImagePath){
		// 화면사이즈
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int mWidth = display.getWidth();
		int mHeight = display.getHeight();
		
		// gallery에서 bitmap을 만들기 위해
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565로 설정하여 메모리 사용을 줄인다.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// With inJustDecodeBounds set, only the dimensions are read, so the full photo isn't
		// loaded just to measure it.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(strImagePath, options);
		int out_width = options.outWidth, out_height = options.outHeight;

		// 화면크기와 원본 이미지 크기간의 비율을 구해서 그 비율값으로 Bitmap을 생성한다
		float wratio = out_width / mWidth;
		float hratio = out_height / mHeight;
		float ratio = 0;
		if (wratio > hratio) {
			ratio = wratio;
		} else
			ratio = hratio;
		if (ratio >= 8.0f) {
			options.inSampleSize = 8;
		} else if (ratio >= 6.0f) {
			options.inSampleSize = 6;
		} else if (ratio >= 4.0f) {
			options.inSampleSize = 4;
		} else if (ratio >= 2.0f) {
			options.inSampleSize = 2;
		} else
			options.inSampleSize = 1;

		options.inJustDecodeBounds = false;

		Bitmap bmPhoto = BitmapFactory.decodeFile(
				strImagePath, options);
		
		try {
			String strDirection = strImagePath;
			ExifInterface exifReader;
			// If the EXIF data can't be read, the IOException is logged and the unrotated bitmap
			// is returned.
			exifReader = new ExifInterface(strDirection);
			int exifOrientation = exifReader.getAttributeInt(	ExifInterface.TAG_ORIENTATION,	ExifInterface.ORIENTATION_NORMAL);
			int exifDegree = exifOrientationToDegrees(exifOrientation);

			bmPhoto = rotate(bmPhoto, exifDegree);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (bmPhoto == null) {
			xkDebug.e("test", "Bitmap is null");
			bmPhoto = null;
		}
		
		return bmPhoto;
	}
	
	/**
	 * Only the three pure rotations are mapped. Mirrored and transposed orientations, and a
	 * missing tag, all give 0, which rotate treats as no change.
	 */
	public int exifOrientationToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

	/**
	 * Rotates about the bitmap's centre. createBitmap with a matrix sizes the result to the
	 * rotated bounds, so 90 and 270 degrees swap width and height.
	 */
	public Bitmap rotate(Bitmap bitmap, int degrees) {
		if ((degrees != 0) && (bitmap != null)) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) bitmap.getWidth() / 2,
					(float) bitmap.getHeight() / 2);
			try {
				Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), m, true);
				// createBitmap may hand back the same instance, so the source is recycled only
				// when a new bitmap was made.
				if (bitmap != converted) {
					bitmap.recycle();
					bitmap = converted;
				}
			} catch (OutOfMemoryError ex) {
				// 메모리가 부족하여 회전을 시키지 못할 경우는 그냥 원본을 반환합니다.
			}
		}
		return bitmap;
	}
}
