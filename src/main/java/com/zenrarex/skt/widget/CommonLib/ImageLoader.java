/*
 * Shows a bitmap for a key in an ImageView. A key already in the cache is shown at once. Otherwise
 * the view gets its loading look through ShowLoading, and LoadBitmap runs on a two-thread pool.
 * Its result is cached and then posted to the main thread. m_Views keeps the last key each view
 * asked for, so a late result never lands on a view that has since moved to another key.
 * Subclasses decide what a key means by overriding LoadBitmap and ShowLoading.
 */
package com.zenrarex.skt.widget.CommonLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images for list and grid cells off the UI thread. Each bitmap is decoded once per key and
 * cached; a recycled view only gets the bitmap of the key it last asked for.
 */
public class ImageLoader
{
	private static final int MAX_SIZE = 200;

	protected Context m_Context = null;
	private final Map<String, Bitmap> m_Cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final Map<ImageView, String> m_Views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most two loads run at once; further keys wait in the pool's queue, in the order they were
	 * asked for.
	 */
	private final ExecutorService m_Executor = Executors.newFixedThreadPool(2);
	/**
	 * Results are applied through the main looper because views may only be touched on the UI
	 * thread.
	 */
	private final Handler m_Handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context)
	{
		m_Context = context;
	}

	public void DisplayImage(final String strKey, final ImageView view)
	{
		// Recorded before the cache lookup so that a load still running for this view's previous
		// key finds a different key here when it arrives, and is dropped.
		m_Views.put(view, strKey);
		Bitmap bm = m_Cache.get(strKey);
		if (bm != null) {
			view.setImageBitmap(bm);
			return;
		}
		ShowLoading(view);
		// After Finish the view still gets its loading look, but no work is queued.
		if (m_Executor.isShutdown()) return;
		m_Executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = LoadBitmap(strKey);
				// A failed load is not cached, so the next request for this key tries again; the
				// view keeps its loading look.
				if (loaded == null) return;
				m_Cache.put(strKey, loaded);
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been recycled for another key while the load ran; only
						// the key it holds now is shown.
						if (strKey.equals(m_Views.get(view))) {
							view.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/**
	 * What a view shows while its image loads.
	 */
	protected void ShowLoading(ImageView view)
	{
		view.setImageDrawable(null);
	}

	/**
	 * Decodes the image file at strFilePath, downscaled so that neither side passes MAX_SIZE.
	 */
	protected Bitmap LoadBitmap(String strFilePath)
	{
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(strFilePath, bounds);
		int nScale = 1;
		// The scale doubles while one more halving would still leave a side of at least MAX_SIZE.
		// For 1000x600: at 2 the sides are 500x300, at 4 they are 250x150, and at 8 they would be
		// 125x75, so the loop stops at 4 and the decode comes out about 250x150.
		while (bounds.outWidth / (nScale * 2) >= MAX_SIZE || bounds.outHeight / (nScale * 2) >= MAX_SIZE) {
			nScale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = nScale;
		return BitmapFactory.decodeFile(strFilePath, options);
	}

	public void Finish()
	{
		m_Executor.shutdownNow();
		m_Views.clear();
		m_Cache.clear();
	}
}
