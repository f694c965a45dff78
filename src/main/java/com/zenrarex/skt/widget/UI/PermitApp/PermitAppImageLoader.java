/*
 * Image loader whose keys are package names. The installed app's icon comes from the package
 * manager. For an app not installed here, it decodes the icon file kept for that package,
 * downloading it from the server first if the file is not there yet.
 */
package com.zenrarex.skt.widget.UI.PermitApp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zenrarex.skt.widget.CommonLib.ImageLoader;
import com.zenrarex.skt.widget.CommonLib.xkFileMan;
import com.zenrarex.skt.widget.CommonLib.xkhttpSend;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkDefine;

import java.io.File;

/**
 * Loads app icons by package name: the installed app's icon, else the icon that the server keeps
 * under URL_APPICON, downloaded once into the icon folder.
 */
public class PermitAppImageLoader extends ImageLoader
{
	public PermitAppImageLoader(Context context)
	{
		super(context);
	}

	@Override
	protected void ShowLoading(ImageView view)
	{
		// A placeholder resource is shown during the load instead of an empty view.
		view.setImageResource(R.drawable.ic_apploading);
	}

	@Override
	protected Bitmap LoadBitmap(String strPackageName)
	{
		try {
			Drawable icon = m_Context.getPackageManager().getApplicationIcon(strPackageName);
			if (icon instanceof BitmapDrawable) {
				// The icon's own bitmap is returned as is, without a copy.
				return ((BitmapDrawable)icon).getBitmap();
			}
			// Other drawables are drawn into a new bitmap at their intrinsic size. A drawable with
			// no intrinsic size (-1) gets 1 pixel, so createBitmap never sees a size under 1.
			Bitmap bm = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bm);
			icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			icon.draw(canvas);
			return bm;
		} catch (PackageManager.NameNotFoundException e) {
			// Not installed here: the server's icon.
		}
		String strFilePath = xkFileMan.GetIconFilePath(strPackageName);
		// A file already present is decoded as is, with no download, so an icon is fetched at most
		// once per package while its file stays.
		if (new File(strFilePath).isFile() == false) {
			String strUrl = String.format(xkDefine.URL_APPICON, strPackageName);
			if (xkhttpSend.httpDownloadFile(m_Context, strFilePath, strUrl) == false) {
				// The file is deleted after a failed download, so the next request downloads again
				// rather than decoding what was left.
				new File(strFilePath).delete();
				return null;
			}
		}
		// decodeFile returns null for a file it cannot decode; the base class then caches nothing
		// and the placeholder stays.
		return BitmapFactory.decodeFile(strFilePath);
	}
}
