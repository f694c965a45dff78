/*
 * Serves as the application object and as a static toolbox that the rest of the widget calls
 * without an instance. onCreate stores the application context in m_Context, sets up the shared
 * preferences and DB manager, copies the bundled location database on first run and loads the
 * font. Almost every static helper afterwards reads m_Context, so the helpers depend on onCreate
 * or SetContext having run first. The helpers cover several jobs: ring and outline bitmaps that
 * show allowed against used time, device and package queries through system services, task
 * inspection and a retrying return to the home screen, date and digit image lookups, toasts routed
 * through one Handler, and a background weather fetch that reports to WidgetProvider by broadcast.
 * Shared state lives in public static fields such as the cached edge bitmaps and the loading
 * flags.
 */
package com.zenrarex.skt.widget;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenrarex.skt.widget.CommonLib.xkDBMan;
import com.zenrarex.skt.widget.CommonLib.xkDebug;
import com.zenrarex.skt.widget.CommonLib.xkXmlParser;
import com.zenrarex.skt.widget.Provider.WidgetProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registered as the Application, so Android creates one instance per process and calls onCreate
 * before any activity, service or receiver starts; every other member is static and outlives any
 * single screen.
 */
public class xkMan extends Application
{
	/**
	 * Set to the application context in onCreate or replaced through SetContext; nearly every
	 * helper dereferences it, so a call made before either of those throws NullPointerException.
	 */
	private static Context							m_Context =  null;
	/**
	 * The single toast reused by HD_TOAST messages; the handler creates it lazily and ToastCancel
	 * cancels it.
	 */
	private static Toast							m_Toast =  null;
	
	public static boolean							m_IsBack = false;
	public static long								m_Time = 0;
	/**
	 * View toggled by LoadingShow; it has to be registered through SetLoading first, because
	 * LoadingShow dereferences it without a null check.
	 */
	public static LinearLayout						m_Loading = null;
	public static int								m_nRetry = 2; // number of attempts to bring the home screen to front
	public static long								m_nSleepTime = 500; // delay in ms between those attempts
	public static String 							m_strRotate = "";
	private static String 							outFilePath = null;
	
	
	public static float								m_DPI;
	public static float 							m_DPIScale;

	/**
	 * Ring frame for the big photo overlay; decoded on demand and overwritten by a scaled copy
	 * each time an overlay is built, so its size follows the last dimension used.
	 */
	public static Bitmap							m_bmEdge = null;
	public static Bitmap							m_bmPhoto = null;
	public static Bitmap							m_bmOverlay = null;
	/**
	 * Ring frame for the small overlays, handled the same way as m_bmEdge.
	 */
	public static Bitmap							m_bmSmallEdge = null;
	public static boolean							m_IsLoad = false;

	
	public static Typeface							m_font;
	public static int								m_nSelectChildIndex = -1;

	public static ArrayList<ArrayList<ChildrenInfo>>m_arrChildrenListInfo = null;
	public static ChildrenInfo						m_MainChild = null;
	public static ContactInfo 						m_MainContact =  null;
	public static xkProductInfo						m_ProductInfo = null;

	public static boolean m_IsPrevious = false;
	public static boolean m_IsFirst = true;
	
	
	
	public static MyInfo							m_ChildMyInfo = null;
	/**
	 * Contact entries grouped into pages, a list of lists; IsListedContact scans every page and
	 * expects this field to be set.
	 */
	public static ArrayList<ArrayList<ContactInfo>> m_arrContactListInfo = null;
	/**
	 * Usage-time ring background, filled by SetImage only when the relation is Monitor; otherwise
	 * it keeps whatever value it had.
	 */
	public static Bitmap							m_bmMyInfoImg = null;
	
	public static boolean m_IsLoadingUpdate = false;
	/**
	 * Set by the weather thread while a fetch runs so that concurrent GetWeatherData calls return
	 * at once; reset in that thread's finally block.
	 */
	public static boolean m_IsLoadingWeather = false;
	
	public static boolean m_IsChoiceMode = false;
	public static Object  m_Sync = new Object();
	
	public static boolean 				m_IsOnParentModeAlarm = false;
	
	@Override
	public void onCreate()
	{
		// Stored first because the static helpers in this class read m_Context.
		m_Context = getApplicationContext();
		// The preferences and the DB manager sit in static fields of xkDBMan, so every caller in
		// the process shares these single instances.
		xkDBMan.m_Preference = PreferenceManager.getDefaultSharedPreferences(this);
		xkDBMan.m_DBMan = new xkDBMan.DBManager(this);
		
		// The location database is copied from assets only when the file is missing, so a normal
		// start skips the copy; deleting the file makes the next start copy it again.
		if (!CheckLocationDB(m_Context)) {
			DumpLocationDB(m_Context);
		}
		
		xkInfo.SetPreference(m_Context);
		
		// The typeface is static and loaded once per process; a later onCreate in the same process
		// keeps the existing one.
		if (m_font == null) {
			m_font = Typeface.createFromAsset(getAssets(), "fonts/DroidSans.ttf");
		}
		
		super.onCreate();
	}
	
	public static void SetLoading(LinearLayout Loading) {
		m_Loading = Loading;
	}
	
	/**
	 * Hides with INVISIBLE rather than GONE, so the hidden view still takes up its space in the
	 * layout. A null Boolean argument throws while unboxing.
	 */
	public static void LoadingShow(Boolean bShow) {
		if(bShow == true) {
			m_Loading.setVisibility(View.VISIBLE);
		} else {
			m_Loading.setVisibility(View.INVISIBLE);
		}
	}
	
	// -----------------------------------------------------------------------
	// - Comment : checks whether the given package is installed
	// -----------------------------------------------------------------------
	public static boolean IsInstalledApp(String strPackageName) {
		// Presence is decided by whether getApplicationInfo finds the package:
		// NameNotFoundException, or any other exception such as one caused by a missing context,
		// yields false.
		PackageManager pm = null;
		boolean IsInstalled = false;
		try {
		    pm = GetContext().getPackageManager();
		    pm.getApplicationInfo(strPackageName, PackageManager.GET_META_DATA);
		    IsInstalled = true;
		} catch (NameNotFoundException e) {
		    IsInstalled = false;
		} catch (Exception e) {
			IsInstalled = false;
		}
		
		return IsInstalled;
	}
	
	// -----------------------------------------------------------------------
	// - Comment : whether m_arrContactListInfo holds a contact with this ID
	// -----------------------------------------------------------------------
	public static boolean IsListedContact(int nID) {
		// Only entries whose type is "Contact" in any case count, so an entry of another kind with
		// the same ID gives false; the first match ends the scan.
		for (ArrayList<ContactInfo> arrPage : m_arrContactListInfo) {
			for (ContactInfo Info : arrPage) {
				if ("Contact".equalsIgnoreCase(Info.GetType()) && nID == Info.GetID()) return true;
			}
		}
		return false;
	}
	
	public static void SetImage() {

		// Both frames are decoded again on each call, which discards any scaled copies left by the
		// overlay methods.
		m_bmEdge = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.bg_center);
		m_bmSmallEdge = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.bg_thumb);
		
		// The usage-time image is prepared only for the "Monitor" relation (case-insensitive), and
		// is scaled to the same size GetOverlayMyInfoImage draws on.
		if (xkInfo.GetRelation().equalsIgnoreCase("Monitor")) {
			m_bmMyInfoImg = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.bg_use_time);
			int nCircleSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Child_Main_TimeLine_Size);
			m_bmMyInfoImg = Bitmap.createScaledBitmap(m_bmMyInfoImg, nCircleSize, nCircleSize, true);
		}
		
	}
	
	public static Bitmap GetOverlayBigImage(Bitmap bm)
	{
		// Decoded lazily here in case SetImage has not run yet.
		if (m_bmEdge == null) {
			m_bmEdge = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.bg_center);
		}
		
		// The photo is inset 6.3 dp on every side of the ring frame. For example, at density 2.0 a
		// 200 px ring holds a photo of 200 - round(25.2) = 175 px drawn at 12.6 px, so the ring
		// stays visible around it.
		int nCircleSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Img_Main_BigRing_Size);
		float dpiScale = m_Context.getResources().getDisplayMetrics().density;
		
		// The cached frame is replaced by its scaled copy, and the output bitmap reuses the
		// frame's pixel config.
		m_bmEdge = Bitmap.createScaledBitmap(m_bmEdge, nCircleSize, nCircleSize, true);

		Bitmap bmOverlay = Bitmap.createBitmap(nCircleSize, nCircleSize, m_bmEdge.getConfig());
		Bitmap bitmap = Bitmap.createScaledBitmap(bm, nCircleSize - Math.round(dpiScale*12.6f), nCircleSize - Math.round(dpiScale*12.6f), true);

		// The frame is drawn first and the photo second, so the photo covers the frame's centre.
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(m_bmEdge, 0, 0, null);
		canvas.drawBitmap(bitmap, dpiScale*6.3f, dpiScale*6.3f, null);

		return bmOverlay;
	}
	
	public static Bitmap GetOverlaySmallImage(Bitmap bm) {
		
		if (m_bmSmallEdge == null) {
			m_bmSmallEdge = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.bg_thumb);
		}
		
		// Same layout as the big overlay, with a 3.5 dp offset and a photo 6.5 dp smaller on each
		// axis; for example, a 100 px ring at density 2.0 holds an 87 px photo drawn at 7 px.
		int nSmallCircleSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Img_Main_SmallRing_Size);
		float dpiScale = m_Context.getResources().getDisplayMetrics().density;
		m_bmSmallEdge = Bitmap.createScaledBitmap(m_bmSmallEdge, nSmallCircleSize, nSmallCircleSize, true);
		
		Bitmap bmOverlay = Bitmap.createBitmap(nSmallCircleSize, nSmallCircleSize, m_bmSmallEdge.getConfig());
		Bitmap bitmap = Bitmap.createScaledBitmap(bm, nSmallCircleSize - Math.round(dpiScale*6.5f), nSmallCircleSize - Math.round(dpiScale*6.5f), true);

		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(m_bmSmallEdge, 0, 0, null);
		canvas.drawBitmap(bitmap, dpiScale*3.5f, dpiScale*3.5f, null);

		return bmOverlay;
	}
	
	/**
	 * Small overlay plus a usage arc: the arc is green and proportional while used time stays
	 * within the allowance, and becomes a full red ring once used time exceeds it.
	 */
	public static Bitmap GetOverlaySmallImage(Bitmap bm, int nAllowTime, int nUsedTime) {
		
		if (m_bmSmallEdge == null) {
			m_bmSmallEdge = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.bg_thumb);
		}
		
		int nSmallCircleSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Img_Main_SmallRing_Size);
		float dpiScale = m_Context.getResources().getDisplayMetrics().density;
		
		m_bmSmallEdge = Bitmap.createScaledBitmap(m_bmSmallEdge, nSmallCircleSize, nSmallCircleSize, true);
		
		Bitmap bmOverlay = Bitmap.createBitmap(nSmallCircleSize, nSmallCircleSize, m_bmSmallEdge.getConfig());
		Bitmap bitmap = Bitmap.createScaledBitmap(bm, nSmallCircleSize - Math.round(dpiScale*6.5f), nSmallCircleSize - Math.round(dpiScale*6.5f), true);

		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(m_bmSmallEdge, 0, 0, null);
		canvas.drawBitmap(bitmap, dpiScale*3.5f, dpiScale*3.5f, null);
		
		int nAngle = 0;
		// Remaining time picks the branch; exactly zero remaining still counts as within the
		// allowance.
		float nTime = (float)nAllowTime - nUsedTime;
		
		Paint paint = new Paint(); 
		paint.setStrokeWidth(3.5f*dpiScale); 
		paint.setStyle(Paint.Style.STROKE); 
		paint.setAntiAlias(true);
		
		if (nTime >= 0) {
			// The percent is truncated before it is turned into degrees: 45 used of 60 allowed
			// gives 75 percent and 270 degrees. With both values zero the division yields NaN,
			// which casts to 0, so no arc is drawn.
			int nRealPercent = (int)((nUsedTime / (float)nAllowTime) * 100f);
			nAngle = (int)(360f* (nRealPercent/100f)); // percent to degrees
			paint.setColor(m_Context.getResources().getColor(R.color.Common_Alarm_Green));
		} else {
			// over the allowed time: always a full red ring
			int nPercent = 100;
			nAngle = (int)(360f* (nPercent/100f));
			paint.setColor(m_Context.getResources().getColor(R.color.Common_Alarm_Red));
		}

		// The arc's oval is inset 1.5 dp to sit on the ring; the start angle -90 is the top, and a
		// positive sweep runs clockwise.
		canvas.drawArc(new RectF(1.5f*dpiScale, 1.5f*dpiScale, nSmallCircleSize-1.5f*dpiScale, nSmallCircleSize-1.5f*dpiScale), -90, nAngle, false, paint);
		
		return bmOverlay;
	}
	
	/**
	 * Draws bm unscaled at the origin of a square sized Child_Main_TimeLine_Size, the same size
	 * SetImage scales m_bmMyInfoImg to, then adds a ring whose sweep is nPercent of 360 degrees,
	 * or a full red ring when IsOver is set.
	 */
	public static Bitmap GetOverlayMyInfoImage(Bitmap bm, int nPercent, boolean IsOver)
	{
		int nCircleSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Child_Main_TimeLine_Size);
		float dpiScale = m_Context.getResources().getDisplayMetrics().density;
		Display display = ( (WindowManager)GetContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		int nWidth = display.getWidth(); 
		int nHeight = display.getHeight();
		
		float nStrokeSize = 7.5f * dpiScale;
		float nSize = 15.0f * dpiScale;
		
		// ring thickness and inset tuned for specific screen sizes
		if (nWidth == 800 && nHeight == 1280) {
			nStrokeSize = 12.8f * dpiScale;
			nSize = 6.7f * dpiScale;
		} else if (nWidth == 480 && nHeight == 800 && dpiScale == 1.5f) {
			nStrokeSize = 13.0f * dpiScale;
			nSize = 6.8f * dpiScale;
		} else {
			// Every other screen, including 480x800 at densities other than 1.5, uses a 15 dp
			// stroke with a 7.5 dp inset.
			nStrokeSize = 15.0f * dpiScale;
			nSize = 7.5f * dpiScale;
		}

		// ARGB_4444 uses half the memory per pixel of ARGB_8888, at the cost of colour depth.
		Bitmap bmOverlay = Bitmap.createBitmap(nCircleSize, nCircleSize, Bitmap.Config.ARGB_4444);
		
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bm, 0, 0, null);
		
		Paint paint = new Paint(); 
		paint.setStrokeWidth(nStrokeSize); 
		paint.setStyle(Paint.Style.STROKE); 
		paint.setAntiAlias(true);

		if (IsOver) {
			paint.setColor(m_Context.getResources().getColor(R.color.Common_Alarm_Red));
			canvas.drawArc(new RectF(nSize, nSize, nCircleSize-nSize, nCircleSize-nSize), -90, 360, false, paint);
		} else {
			// For example, 40 percent sweeps 144 degrees clockwise from the top; a sweep of 360 or
			// more draws the whole oval.
			float nAngle = ((360f) * (nPercent/100f));
			paint.setColor(m_Context.getResources().getColor(R.color.Common_Alarm_Green));
			canvas.drawArc(new RectF(nSize, nSize, nCircleSize-nSize, nCircleSize-nSize), -90, nAngle, false, paint);
		}

		return bmOverlay;
	}
	
	/**
	 * The used-time indicator is an outline around a rounded rectangle, traced clockwise from the
	 * top middle and split over six methods by percent band: up to 16, 32, 50, 66, 82 and 100.
	 * Each method redraws the whole outline of the earlier bands and then adds the partial piece
	 * for its own band; this one covers the right half of the top edge.
	 */
	public static Bitmap GetUsedTimeProgressUnder16(Bitmap bm, int nPercent, boolean IsOver) {
		
		int nWidth = m_Context.getResources().getDimensionPixelSize(R.dimen.UsedTime_Width);
		int nHeight = m_Context.getResources().getDimensionPixelSize(R.dimen.UsedTime_Height);
		float dpiScale = m_Context.getResources().getDisplayMetrics().density;
		
		Bitmap Used = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.bg_use_time_p);
		Bitmap UsedResize = Bitmap.createScaledBitmap(Used, nWidth, nHeight, true);
		Bitmap bmOverlay = Bitmap.createBitmap(nWidth, nHeight, UsedResize.getConfig());
		
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(UsedResize, 0, 0, null);
		
		Paint paint = new Paint(); 
		if (IsOver) {
			paint.setColor(m_Context.getResources().getColor(R.color.Common_Alarm_Red));
		} else {
			paint.setColor(m_Context.getResources().getColor(R.color.Common_Alarm_Green));
		}
		paint.setStrokeWidth(15); 
		paint.setStyle(Paint.Style.STROKE); 
		paint.setAntiAlias(true);
		
		Path path = new Path(); 
		path.reset();
		
		paint.setStrokeWidth(4f*dpiScale); 
		
		// first segment: top edge from the middle towards the right corner
		if (nPercent != 0) {
			// Zero percent draws nothing and returns only the background. nTermWidth is the room
			// kept at each end for a rounded cap, and the half edge from the middle to nEnd is
			// split into 16 steps, one per percent. For example, with a 300 px width at density
			// 2.0: nStart is 150, nEnd is 256 and each step is 6.625 px, so 8 percent ends at x
			// 203 and 16 percent ends at the corner.
			float nTermWidth = 22f * dpiScale;
			// All horizontal edges run 1.5 dp inside the bitmap's top and bottom.
			float nTermArcHeightDefault = 1.5f * dpiScale;
			float nStart = nWidth / 2f;
			float nEnd = nWidth-nTermWidth;
			float nTotal = nEnd - nStart;
			float nTerm = nTotal / 16f;
			
			path.moveTo(nWidth/2f, nTermArcHeightDefault);
			path.lineTo(nStart + (nPercent*nTerm), nTermArcHeightDefault);
			
			canvas.drawPath(path, paint);
		}
		
		return bmOverlay;
	}
	
	/**
	 * Second band: the whole right half of the top edge, then part of the right cap arc.
	 */
	public static Bitmap GetUsedTimeProgressUnder32(Bitmap bm, int nPercent, boolean IsOver) {
		
		int nWidth = m_Context.getResources().getDimensionPixelSize(R.dimen.UsedTime_Width);
		int nHeight = m_Context.getResources().getDimensionPixelSize(R.dimen.UsedTime_Height);
		float dpiScale = m_Context.getResources().getDisplayMetrics().density;
		
		Bitmap Used = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.bg_use_time_p);
		Bitmap UsedResize = Bitmap.createScaledBitmap(Used, nWidth, nHeight, true);
		Bitmap bmOverlay = Bitmap.createBitmap(nWidth, nHeight, UsedResize.getConfig());
		
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(UsedResize, 0, 0, null);
		
		Paint paint = new Paint(); 
		if (IsOver) {
			paint.setColor(m_Context.getResources().getColor(R.color.Common_Alarm_Red));
		} else {
			paint.setColor(m_Context.getResources().getColor(R.color.Common_Alarm_Green));
		}
		paint.setStyle(Paint.Style.STROKE); 
		paint.setAntiAlias(true);
		
		Path path = new Path(); 
		path.reset();
				
		paint.setStrokeWidth(4f*dpiScale); 
		
		// full top edge, then part of the right arc
		if (nPercent != 0) {
			float nTermWidth = 22f * dpiScale;
			// The cap's oval spans from 42 dp to 2 dp left of the right edge, so its centre column
			// is at nWidth - 22 dp, exactly where the top line ends.
			float nTermWidth2 = 44f * dpiScale;
			float nTermArcHeightDefault = 1.5f *dpiScale;
			float nTermArcWidth = 2.0f * dpiScale;
			
			float nStart = nWidth / 2f;
			float nEnd = nWidth - nTermWidth;
			float nTotal = nEnd - nStart;
			// Degrees per percent are 720/64 = 11.25, so the 16 percent of this band give 180
			// degrees, the whole cap; 24 percent gives 8 × 11.25 = 90 degrees and ends at the
			// rightmost point.
			float nTerm = 720f / 64f;
			// The band starts at 16, so only the amount over 16 sweeps the arc.
			int nTermofPercent = nPercent - 16;
			
			path.moveTo(nWidth/2f, nTermArcHeightDefault);
			path.lineTo(nStart + nTotal, nTermArcHeightDefault);
			// addArc begins a new contour at the arc's start; that start is the end of the top
			// line, so the outline looks continuous.
			path.addArc(new RectF(nWidth-(nTermWidth2 - nTermArcWidth), nTermArcHeightDefault, nWidth-nTermArcWidth, nHeight-nTermArcHeightDefault), -90, (nTermofPercent * nTerm));
			
			canvas.drawPath(path, paint);
		}
		
		canvas.drawPath(path, paint);
		
		return bmOverlay;
	}

	/**
	 * Third band: the top edge and the full right cap, then the right half of the bottom edge
	 * drawn leftwards.
	 */
	public static Bitmap GetUsedTimeProgressUnder50(Bitmap bm, int nPercent, boolean IsOver) {

		int nWidth = m_Context.getResources().getDimensionPixelSize(R.dimen.UsedTime_Width);
		int nHeight = m_Context.getResources().getDimensionPixelSize(R.dimen.UsedTime_Height);

		Bitmap Used = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.bg_use_time_p);
		Bitmap UsedResize = Bitmap.createScaledBitmap(Used, nWidth, nHeight, true);
		Bitmap bmOverlay = Bitmap.createBitmap(nWidth, nHeight, UsedResize.getConfig());

		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(UsedResize, 0, 0, null);

		Paint paint = new Paint(); 
		if (IsOver) {
			paint.setColor(m_Context.getResources().getColor(R.color.Common_Alarm_Red));
		} else {
			paint.setColor(m_Context.getResources().getColor(R.color.Common_Alarm_Green));
		}
		paint.setStyle(Paint.Style.STROKE); 
		paint.setAntiAlias(true);

		Path path = new Path(); 
		path.reset();

		float dpiScale = m_Context.getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(4*dpiScale); 

		// top edge, full right arc, then part of the bottom edge's right half
		if (nPercent != 0) {
			float nTermWidth = 22f * dpiScale;
			float nTermWidth2 = 44f * dpiScale;
			float nTermArcHeightDefault = 1.5f *dpiScale;
			float nTermArcWidth = 2.0f * dpiScale;
			
			float nStart = nWidth / 2f;
			float nEnd = nWidth - nTermWidth;
			float nTotal = nEnd - nStart;
			// The bottom half edge is split into 18 steps for the 18 percent from 32 to 50; at 50
			// the line reaches nEnd - nTotal = nStart, the bottom middle.
			float nTerm = nTotal / 18f;
			int nTermofPercent = nPercent - 32;
			
			path.moveTo(nWidth/2f, nTermArcHeightDefault);
			path.lineTo(nStart + nTotal, nTermArcHeightDefault);
			// A 180 degree sweep from the top ends at the bottom of the cap at x nWidth - 22 dp,
			// which equals nEnd, so the following lineTo carries on from there.
			path.addArc(new RectF(nWidth-(nTermWidth2 - nTermArcWidth), nTermArcHeightDefault, nWidth-nTermArcWidth, nHeight-nTermArcHeightDefault), -90, 180);
			path.lineTo(nEnd - (nTermofPercent * nTerm), nHeight-nTermArcHeightDefault);
			
			canvas.drawPath(path, paint);
		}

		return bmOverlay;
	}
	
	/**
	 * Fourth band: everything up to the bottom middle, then the left half of the bottom edge.
	 */
	public static Bitmap GetUsedTimeProgressUnder66(Bitmap bm, int nPercent, boolean IsOver) {

		int nWidth = m_Context.getResources().getDimensionPixelSize(R.dimen.UsedTime_Width);
		int nHeight = m_Context.getResources().getDimensionPixelSize(R.dimen.UsedTime_Height);

		Bitmap Used = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.bg_use_time_p);
		Bitmap UsedResize = Bitmap.createScaledBitmap(Used, nWidth, nHeight, true);
		Bitmap bmOverlay = Bitmap.createBitmap(nWidth, nHeight, UsedResize.getConfig());

		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(UsedResize, 0, 0, null);

		Paint paint = new Paint(); 
		if (IsOver) {
			paint.setColor(m_Context.getResources().getColor(R.color.Common_Alarm_Red));
		} else {
			paint.setColor(m_Context.getResources().getColor(R.color.Common_Alarm_Green));
		}
		paint.setStyle(Paint.Style.STROKE); 
		paint.setAntiAlias(true);

		Path path = new Path(); 
		path.reset();

		float dpiScale = m_Context.getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(4*dpiScale); 

		// top edge, right arc, right half of the bottom edge, then part of its left half
		if (nPercent != 0) {
			float nTermWidth = 22f * dpiScale;
			float nTermWidth2 = 44f * dpiScale;
			float nTermArcHeightDefault = 1.5f *dpiScale;
			float nTermArcWidth = 2.0f * dpiScale;
			
			float nStart = nWidth / 2f;
			float nEnd = nWidth - nTermWidth;
			float nTotal = nEnd - nStart;
			// 16 steps cover the percent from 50 to 66. Since nStart - nTotal equals 22 dp, 66
			// percent ends exactly where the left cap begins. For example, at 300 px and density
			// 2.0 each step is 6.625 px, so 58 percent ends at 150 - 53 = 97.
			float nTerm = nTotal / 16f;
			int nTermofPercent = nPercent - 50;
			
			path.moveTo(nWidth/2f, nTermArcHeightDefault);
			path.lineTo(nStart + nTotal, nTermArcHeightDefault);
			path.addArc(new RectF(nWidth-(nTermWidth2 - nTermArcWidth), nTermArcHeightDefault, nWidth-nTermArcWidth, nHeight-nTermArcHeightDefault), -90, 180);
			// Completes the right half of the bottom edge before the partial left half.
			path.lineTo(nStart, nHeight-nTermArcHeightDefault);
			path.lineTo(nStart - (nTermofPercent * nTerm), nHeight-nTermArcHeightDefault);
			
			canvas.drawPath(path, paint);
		}

		return bmOverlay;
	}
	
	/**
	 * Fifth band: the outline through the bottom-left corner, then part of the left cap arc.
	 */
	public static Bitmap GetUsedTimeProgressUnder82(Bitmap bm, int nPercent, boolean IsOver) {

		int nWidth = m_Context.getResources().getDimensionPixelSize(R.dimen.UsedTime_Width);
		int nHeight = m_Context.getResources().getDimensionPixelSize(R.dimen.UsedTime_Height);

		Bitmap Used = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.bg_use_time_p);
		Bitmap UsedResize = Bitmap.createScaledBitmap(Used, nWidth, nHeight, true);
		Bitmap bmOverlay = Bitmap.createBitmap(nWidth, nHeight, UsedResize.getConfig());

		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(UsedResize, 0, 0, null);

		Paint paint = new Paint(); 
		if (IsOver) {
			paint.setColor(m_Context.getResources().getColor(R.color.Common_Alarm_Red));
		} else {
			paint.setColor(m_Context.getResources().getColor(R.color.Common_Alarm_Green));
		}
		paint.setStyle(Paint.Style.STROKE); 
		paint.setAntiAlias(true);

		Path path = new Path(); 
		path.reset();

		float dpiScale = m_Context.getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(4*dpiScale); 

		// top edge, right arc, full bottom edge, then part of the left arc
		if (nPercent != 0) {
			float nTermWidth = 22f * dpiScale;
			float nTermWidth2 = 44f * dpiScale;
			float nTermArcHeightDefault = 1.5f *dpiScale;
			float nTermArcWidth = 2.0f * dpiScale;
			
			float nStart = nWidth / 2f;
			float nEnd = nWidth - nTermWidth;
			
			// Same 11.25 degrees per percent as the right cap, so 82 percent sweeps 180 degrees.
			float nTerm = 720f / 64f;
			float nTotal = nEnd - nStart;
			int nTermofPercent = nPercent - 66;
			
			path.moveTo(nWidth/2f, nTermArcHeightDefault);
			path.lineTo(nStart + nTotal, nTermArcHeightDefault);
			path.addArc(new RectF(nWidth-(nTermWidth2 - nTermArcWidth), nTermArcHeightDefault, nWidth-nTermArcWidth, nHeight-nTermArcHeightDefault), -90, 180);
			path.lineTo(nStart, nHeight-nTermArcHeightDefault);
			path.lineTo(nTermWidth, nHeight-nTermArcHeightDefault); 
			// The left oval spans 2 dp to 44 dp across; the sweep starts at 90 degrees, the oval's
			// bottom, and turns clockwise up the left side.
			path.addArc(new RectF(nTermArcWidth, nTermArcHeightDefault, nTermWidth2, nHeight-nTermArcHeightDefault), 90, (nTermofPercent * nTerm));
			
			canvas.drawPath(path, paint);
		}

		return bmOverlay;
	}
	
	/**
	 * Last band: the whole outline except the left half of the top edge, which grows back towards
	 * the starting point.
	 */
	public static Bitmap GetUsedTimeProgressUnder100(Bitmap bm, int nPercent, boolean IsOver) {

		int nWidth = m_Context.getResources().getDimensionPixelSize(R.dimen.UsedTime_Width);
		int nHeight = m_Context.getResources().getDimensionPixelSize(R.dimen.UsedTime_Height);

		Bitmap Used = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.bg_use_time_p);
		Bitmap UsedResize = Bitmap.createScaledBitmap(Used, nWidth, nHeight, true);
		Bitmap bmOverlay = Bitmap.createBitmap(nWidth, nHeight, UsedResize.getConfig());

		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(UsedResize, 0, 0, null);

		Paint paint = new Paint(); 
		if (IsOver) {
			paint.setColor(m_Context.getResources().getColor(R.color.Common_Alarm_Red));
		} else {
			paint.setColor(m_Context.getResources().getColor(R.color.Common_Alarm_Green));
		}
		paint.setStyle(Paint.Style.STROKE); 
		paint.setAntiAlias(true);

		Path path = new Path(); 
		path.reset();

		float dpiScale = m_Context.getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(4*dpiScale); 

		
		// whole outline except the last part of the top edge's left half
		if (nPercent != 0) {
			float nTermWidth = 22f * dpiScale;
			float nTermWidth2 = 44f * dpiScale;
			float nTermArcHeightDefault = 1.5f *dpiScale;
			float nTermArcWidth = 2.0f * dpiScale;
			
			float nStart = nWidth / 2f;
			float nEnd = nWidth - nTermWidth;
			
			// The left half of the top edge, from 22 dp to the middle, is split into 18 steps for
			// 82 to 100, so 100 percent ends at nStart and closes the loop.
			float nTerm = (nStart - nTermWidth) / 18f;
			float nTotal = nEnd - nStart;
			int nTermofPercent = nPercent - 82;
			
			path.moveTo(nWidth/2f, nTermArcHeightDefault);
			path.lineTo(nStart + nTotal, nTermArcHeightDefault);
			path.addArc(new RectF(nWidth-(nTermWidth2 - nTermArcWidth), nTermArcHeightDefault, nWidth-nTermArcWidth, nHeight-nTermArcHeightDefault), -90, 180);
			path.lineTo(nStart, nHeight-nTermArcHeightDefault);
			path.lineTo(nTermWidth, nHeight-nTermArcHeightDefault);
			path.addArc(new RectF(nTermArcWidth, nTermArcHeightDefault, nTermWidth2, nHeight-nTermArcHeightDefault), 90, 180);
			// Runs rightwards from the top of the left cap.
			path.lineTo(nTermWidth + (nTermofPercent * nTerm), nTermArcHeightDefault);
			
			canvas.drawPath(path, paint);
		}

		return bmOverlay;
	}
	
	/**
	 * Full outline drawn with fixed pixel offsets that are not scaled by density and an 8 px
	 * TC_Green stroke, taking no percent; it traces the top edge, the right cap and the bottom
	 * edge but no left cap.
	 */
	public static Bitmap GetUsedTimeProgressFixedPixels(Bitmap bm) {
		
		int nWidth = m_Context.getResources().getDimensionPixelSize(R.dimen.UsedTime_Width);
		int nHeight = m_Context.getResources().getDimensionPixelSize(R.dimen.UsedTime_Height);
		
		Bitmap Used = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.bg_use_time_p);
		Bitmap UsedResize = Bitmap.createScaledBitmap(Used, nWidth, nHeight, true);
		Bitmap bmOverlay = Bitmap.createBitmap(nWidth, nHeight, UsedResize.getConfig());
		
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(UsedResize, 0, 0, null);
		
		Paint paint = new Paint(); 
		paint.setColor(m_Context.getResources().getColor(R.color.TC_Green));
		paint.setStyle(Paint.Style.STROKE); 
		paint.setAntiAlias(true);
		
		Path path = new Path(); 
		path.reset();
		
		paint.setStrokeWidth(8); 
		
		path.moveTo(nWidth/2, 3);
		path.lineTo(nWidth-44, 3);
		path.addArc(new RectF(new Rect(nWidth - 90, 3, nWidth-4, nHeight - 3)), -90, 180);
		path.lineTo(44, nHeight - 3);
		
		canvas.drawPath(path, paint);
		
		return bmOverlay;
	}
	
	/**
	 * Replaces the shared context used by every helper; any later call sees the new one.
	 */
	public static void SetContext(Context Con)
	{
		m_Context = Con;
	}
	
	public static Context GetContext()
	{
		return m_Context;
	}
	
	public static String GetWiFiMacAddress() 
	{ 
        WifiManager wfManager;
        wfManager = (WifiManager) m_Context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo;
        wifiInfo = wfManager.getConnectionInfo();
        // A null MAC from the connection info becomes an empty string.
        String strWiFiMacAddress = wifiInfo.getMacAddress();
        if (strWiFiMacAddress == null) {
        	strWiFiMacAddress = "";
        } 
        return strWiFiMacAddress;
    }
	
	/**
	 * A null device ID becomes an empty string; unlike GetNetworkOperatorName, exceptions from the
	 * telephony call reach the caller.
	 */
	public static String GetDeviceID() {
		
		String strDeviceID = "";
		TelephonyManager mTelephonyMgr = (TelephonyManager) m_Context.getSystemService(Context.TELEPHONY_SERVICE);
		strDeviceID = mTelephonyMgr.getDeviceId(); // Device ID
		if (strDeviceID == null) {
			strDeviceID = "";
		}
		return strDeviceID;
	}
	
	public static String GetNetworkOperatorName() {
		
		String strNetworkName = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) m_Context.getSystemService(Context.TELEPHONY_SERVICE);
			strNetworkName = mTelephonyMgr.getNetworkOperatorName();
			if (strNetworkName == null) {
				strNetworkName = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return strNetworkName;
	}
	

	public static String GetDeviceModel() {
		return android.os.Build.MODEL;
	}
	
	public static String GetOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	
	/**
	 * Version name of this app's own package; empty when the package lookup fails.
	 */
	public static String GetAppVersion() {
		
		String strVersionName = "";
		try
		{
			PackageInfo packInfo = m_Context.getPackageManager().getPackageInfo(m_Context.getPackageName(), 0);
			strVersionName = packInfo.versionName;
		}
		catch(NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return strVersionName;
	}
	
	public static String GetPhoneNum()
	{
		String strPhoneNumber = "";
		TelephonyManager mTelephonyMgr = (TelephonyManager) m_Context.getSystemService(Context.TELEPHONY_SERVICE);
		String strTempPhone = mTelephonyMgr.getLine1Number();
		if (strTempPhone == null)
		{
			strTempPhone = "";
		}
		
		// A number without the +82 prefix is returned as read.
		strPhoneNumber = strTempPhone;
		// replace the +82 country prefix with a leading 0
		if (strTempPhone.length() > 0 && strTempPhone.substring(0, 3).equalsIgnoreCase("+82")) {
			strPhoneNumber = "0" + strTempPhone.substring(3);
		}
		
		return strPhoneNumber;
	}
	
	/**
	 * Returns the DATA column of the first row the content resolver finds for the URI. When the
	 * query returns no cursor, the URI's own path is used, and an empty cursor gives null.
	 */
	public static String GetUriToPath(Uri AudioUri) {
	    String strPath = null;

	    Cursor c = m_Context.getContentResolver().query(AudioUri, null, null, null, null);        
	    if (c == null) {
	        strPath = AudioUri.getPath();
	    } else {
	        if (c.moveToNext()) {
	            strPath = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
	        }
	        c.close();
	    }
	    
	    return strPath;
	}
	
	/**
	 * Maps a process ID to its process name by scanning the running processes; an unknown pid
	 * gives an empty string.
	 */
	public static String GetPidToPackName(int nPid) 
	{
		ActivityManager am = (ActivityManager)m_Context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> Runninglist = am.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo i : Runninglist) 
		{
			if(i.pid == nPid) {
				return i.processName;
			}
		}
		
		return "";
	}
	
	/**
	 * Reverse lookup that matches the process name case-insensitively; 0 when no process matches.
	 */
	public static int GetPackageNameToPid(String strPackageName) 
	{
		ActivityManager am = (ActivityManager)m_Context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> Runninglist = am.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo i : Runninglist) 
		{
			if(strPackageName.compareToIgnoreCase(i.processName) == 0) {
				return i.pid;
			}
		}
		
		return 0;
	}
	
	/**
	 * Looks at up to 100 running tasks and takes the first whose base activity belongs to the
	 * package. It returns the top activity's class name with the package text removed, so class
	 * com.a.b.MainActivity for package com.a.b gives .MainActivity.
	 */
	public static String GetPackageNameToTopName(String strPackageName)
	{
		ActivityManager am = (ActivityManager)m_Context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> RunningTasks = am.getRunningTasks(100);
		for(ActivityManager.RunningTaskInfo i : RunningTasks) 
		{
			String strTemp = i.baseActivity.getPackageName();
			if(strTemp.compareToIgnoreCase(strPackageName) == 0) {
				return i.topActivity.getClassName().replace(strPackageName, "");
			}
		}
		
		return "";
	}
	
	
	/**
	 * Display label of an installed package; empty when the package is not found.
	 */
	public static String GetPackageNameToLabelName(String strPackageName)
	{
		String strLabelName = "";

		try
		{
			PackageManager pm = m_Context.getPackageManager();
			ApplicationInfo AppInfo = pm.getApplicationInfo(strPackageName, PackageManager.GET_META_DATA);
			strLabelName = String.valueOf(AppInfo.loadLabel(pm));
		}
		catch(NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return strLabelName;
	}
	
	/**
	 * Reads versionName by parsing the installed APK file at publicSourceDir rather than from the
	 * installed package record; empty when the package is unknown or the archive cannot be parsed.
	 */
	public static String GetPackageNameToVersion(String strPackageName)
	{
		String strVersion = "";
		
		try
		{
			ApplicationInfo AppInfo = m_Context.getPackageManager().getApplicationInfo(strPackageName, PackageManager.GET_META_DATA);
			PackageInfo Packageinfo = m_Context.getPackageManager().getPackageArchiveInfo(AppInfo.publicSourceDir, 0);
			if (Packageinfo != null) {
				strVersion = Packageinfo.versionName;
			}
		}
		catch(NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return strVersion;
	}
	
	/**
	 * Same archive lookup as GetPackageNameToVersion, returning versionCode, or 0.
	 */
	public static int GetPackageNameToVersionCode(String strPackageName)
	{
		int nVersion = 0;
		
		try
		{
			ApplicationInfo AppInfo = m_Context.getPackageManager().getApplicationInfo(strPackageName, PackageManager.GET_META_DATA);
			PackageInfo Packageinfo = m_Context.getPackageManager().getPackageArchiveInfo(AppInfo.publicSourceDir, 0);
			if (Packageinfo != null) {
				nVersion = Packageinfo.versionCode;
			}
		}
		catch(NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return nVersion;
	}
	
	/**
	 * Parses an APK file that need not be installed; any failure, including a missing file, gives
	 * an empty string.
	 */
	public static String GetFilePathToPackageName(String strFilePath)
	{
		String strPackageName = "";
		
		try
		{
			PackageInfo packageInfo = m_Context.getPackageManager().getPackageArchiveInfo(strFilePath, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				strPackageName = packageInfo.packageName;
			}
		}
		catch(Exception e)
		{
			
		}
		
		return strPackageName;
	}
	
	/**
	 * versionCode of an APK file, or 0 on any failure.
	 */
	public static int GetFilePathToVersionCode(String strFilePath)
	{
		int nVersion = 0;
		
		try
		{
			PackageInfo packageInfo = m_Context.getPackageManager().getPackageArchiveInfo(strFilePath, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				nVersion = packageInfo.versionCode;
			}
		}
		catch(Exception e)
		{
			
		}
		
		return nVersion;
	}
	
	/**
	 * Scans up to 10 tasks, most recent first, and returns the top activity's package of the first
	 * task that has a running activity. An empty task list gives an empty string, while a list
	 * where nothing is running falls back to the launcher's package.
	 */
	public static String GetTopPackageName() {
	
		ActivityManager mActivityManager = (ActivityManager)m_Context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> Running = mActivityManager.getRunningTasks(10);
        if (Running.size() != 0) {
        	for (int i= 0; i < Running.size(); i++) {
        		ActivityManager.RunningTaskInfo RunningInfo = Running.get(i);
        		if (RunningInfo.numRunning > 0) {
        			return RunningInfo.topActivity.getPackageName();
        		}
        	}
        } else {
        	return "";
        }
		
        return GetLauncherName();
	}
	
	/**
	 * Same scan as GetTopPackageName, returning that task's base activity, or null when there are
	 * no tasks or none is running.
	 */
	public static ComponentName GetTopBaseActivityComponentName() {
		
		ActivityManager mActivityManager = (ActivityManager)m_Context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> Running = mActivityManager.getRunningTasks(10);
        if (Running.size() != 0) {
        	for (int i= 0; i < Running.size(); i++) {
        		ActivityManager.RunningTaskInfo RunningInfo = Running.get(i);
        		if (RunningInfo.numRunning > 0) {
        			return RunningInfo.baseActivity;
        		}
        	}
        } else {
        	return null;
        }
		
        return null;
	}
	
	/**
	 * Same scan, returning the top activity of the first running task, or null.
	 */
	public static ComponentName GetTopActivityComponentName() {
		
		ActivityManager mActivityManager = (ActivityManager)m_Context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> Running = mActivityManager.getRunningTasks(10);
        if (Running.size() != 0) {
        	for (int i= 0; i < Running.size(); i++) {
        		ActivityManager.RunningTaskInfo RunningInfo = Running.get(i);
        		if (RunningInfo.numRunning > 0) {
        			return RunningInfo.topActivity;
        		}
        	}
        } else {
        	return null;
        }
		
        return null;
	}
	
	/**
	 * Same scan, returning the whole task record so that callers can read several fields from one
	 * snapshot.
	 */
	public static ActivityManager.RunningTaskInfo GetTopRunningTaskInfo() {
		
		ActivityManager mActivityManager = (ActivityManager)m_Context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> Running = mActivityManager.getRunningTasks(10);
        if (Running.size() != 0) {
        	for (int i= 0; i < Running.size(); i++) {
        		ActivityManager.RunningTaskInfo RunningInfo = Running.get(i);
        		if (RunningInfo.numRunning > 0) {
        			return RunningInfo;
        		}
        	}
        } else {
        	return null;
        }
		
        return null;
	}
	
	/**
	 * True when some task among the 25 most recent has this app's package as its top activity and
	 * has a running activity.
	 */
	public static Boolean MyPackageIsRunning() {
		
		ActivityManager mActivityManager = (ActivityManager)m_Context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> Running = mActivityManager.getRunningTasks(25);
        if (Running.size() != 0) {
        	for (int i= 0; i < Running.size(); i++) {
        		ActivityManager.RunningTaskInfo RunningInfo = Running.get(i);
        		if (RunningInfo.topActivity.getPackageName().equalsIgnoreCase(m_Context.getPackageName())) {
        			if (RunningInfo.numRunning > 0) {
        				return true;
        			}
        		}
        	}
        } else {
        	return false;
        }
		
        return false;
	}

	public static String GetLauncherName()
	{
		ResolveInfo res = m_Context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
		// Resolves the default HOME activity.
		String strPackageName = res.activityInfo.packageName;
		
		
		// "android" means the resolver chooser, i.e. no default launcher is set
        if(strPackageName.equalsIgnoreCase("android")) {
	        // Then the first HOME activity the package manager lists is used instead; if there is
	        // none, "android" is returned.
	        PackageManager packageManager = m_Context.getPackageManager();
	        Intent intent = new Intent(Intent.ACTION_MAIN, null);
	        intent.addCategory(Intent.CATEGORY_HOME);
	        final List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	        if (list != null && list.size() > 0)
	        {
				strPackageName = list.get(0).activityInfo.packageName;
	        }
        }
    
		return strPackageName;
	}
	
	/**
	 * Every package that has a HOME activity, in package manager order; a package with several
	 * HOME activities appears more than once.
	 */
	public static ArrayList<String>  GetLauncherNames()
	{
		ArrayList<String> arrStr = new ArrayList<String>();
		
			PackageManager packageManager = m_Context.getPackageManager();
	        Intent intent = new Intent(Intent.ACTION_MAIN, null);
	        intent.addCategory(Intent.CATEGORY_HOME);
	        final List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	        for (ResolveInfo info : list) {
	        	String strPackageName = info.activityInfo.packageName;
	        	arrStr.add(strPackageName);
	        }

		return arrStr;
	}
	
	/**
	 * Case-insensitive membership test; the launcher list is queried again on every call.
	 */
	public static boolean IsLauncher(String strPackageName)
	{
		ArrayList<String> arrLauncherName = GetLauncherNames();
        for (int i = 0; i < arrLauncherName.size() ; i++) {
        	if (strPackageName.equalsIgnoreCase(arrLauncherName.get(i))) {
        		return true;
        	}
        }

        return false;
	}
	
	public static String GetTimeToString(Long time) 
	{
		// Same pattern as GetTimeToLong, so the text produced here parses back to the same second
		// in the default time zone.
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = simpleFormat.format(new Date(time));
		return date;
	}
	
	public static String GetTimeToString(Date time) 
	{
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = simpleFormat.format(time);
		return date;
	}

	public static String GetTimeToString() 
	{
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = simpleFormat.format(new Date());
		return date;
	}
	
	public static long GetTimeToLong(String strDate) 
	{
		// The text is read in the device's default time zone.
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = simpleFormat.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return date.getTime();
	}
	
	public static String GetTimeToDateString(Long time) 
	{
		// Date part only, with the same time zone rules as GetTimeToString.
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = simpleFormat.format(new Date(time));
		return date;
	}
	
	public static void GoComponent(ComponentName BaseActivity)
	{
		Intent intent = new Intent();
		intent.setComponent(BaseActivity); 
		// NEW_TASK is needed because onCreate sets m_Context to the application context, which has
		// no task to start into; EXCLUDE_FROM_RECENTS keeps the started task out of the recents
		// list.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); 
		m_Context.startActivity(intent);
	}
	
	/**
	 * Uses the shared retry count and delay, both of which can be changed through the public
	 * fields.
	 */
	public static void GoHome() {
		GoHome(m_nRetry, m_nSleepTime, "");
	}
	
	public static void GoHome(String strType) {
		GoHome(m_nRetry, m_nSleepTime, strType);
	}
	
	public static void GoHome(int nRetry, long nSleepTime) {
		GoHome(nRetry, nSleepTime, "");
	}
	
	
	/**
	 * Repeats up to nRetry times: it stops as soon as a launcher is on top, otherwise starts the
	 * default launcher and waits nSleepTime before checking again. With the defaults of 2 and 500
	 * ms it sends at most two launch intents and sleeps once, blocking the calling thread for that
	 * half second.
	 */
	public static void GoHome(int nRetry, long nSleepTime, String strType)
	{
		xkDebug.d("GoHome Type : " + strType);
		ArrayList<String> arrLauncherName;
		for (int nCnt = 0; nCnt < nRetry; nCnt++) {
			// Checked before each launch, so a launcher already in front costs no intent.
			if (IsLauncher(GetTopPackageName())){
				return;
			}

			try {
				String strLauncherName = xkMan.GetLauncherName();
				Intent intent = new Intent();
		        // setPackage limits the HOME intent to that one package, so only it can handle the
		        // start.
		        intent.setPackage(strLauncherName);
				intent.setAction(Intent.ACTION_MAIN);  
				intent.addCategory(Intent.CATEGORY_HOME); 
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				m_Context.startActivity(intent);
			} catch (Exception e) {
				// fall back to the first launcher that can be started
				arrLauncherName = GetLauncherNames();
				// Each candidate is tried in order, and the break stops at the first startActivity
				// that does not throw.
				for (int i = 0; i< arrLauncherName.size(); i++) {
					try {
						Intent intent = new Intent();
				        intent.setPackage(arrLauncherName.get(i));
						intent.setAction(Intent.ACTION_MAIN);  
						intent.addCategory(Intent.CATEGORY_HOME); 
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						m_Context.startActivity(intent);
						break;
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
			
			// No sleep follows the final attempt.
			if (nCnt + 1 >= nRetry) {
				return;
			}
			
			try {
				Thread.sleep(nSleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Injects a synthetic BACK key press through Instrumentation; exceptions from the injection
	 * are printed and swallowed, so the caller gets no failure signal.
	 */
	public static void GoBack()
	{
		 try
		 {	
			 Instrumentation inst = new Instrumentation();
			 inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);		
		 }	
		 catch (Exception e)
		 {
			e.printStackTrace();
		 }
	}

	/**
	 * Compares running process names with the package name case-insensitively; any exception gives
	 * false.
	 */
	public static boolean IsRunningApp(String strPackageName) {
		
		try {
			ActivityManager am = (ActivityManager)m_Context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> Runninglist = am.getRunningAppProcesses();
			for(ActivityManager.RunningAppProcessInfo i : Runninglist) 
			{
				String strProcessName = i.processName;
				if (strProcessName.equalsIgnoreCase(strPackageName)) {
					return true;
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Reverse-geocodes with the Korean locale and joins every address line of the first result
	 * with spaces. Returns null when no geocoder backend exists, and an IOException gives an empty
	 * string.
	 */
	public static String GetLocationName(Location location)
	{
		final Geocoder geoCoder = new Geocoder(GetContext(), Locale.KOREA);
        if (Geocoder.isPresent()) {
            final StringBuffer buff = new StringBuffer();
            try {
                List<Address> addrs = geoCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                for (Address addr : addrs) {
                    final int index = addr.getMaxAddressLineIndex();
                    for (int i=0; i<=index; i++) {
                        buff.append(addr.getAddressLine(i));
                        buff.append(" ");
                    }
                }
            } catch (IOException e) {
                xkDebug.e(e.getMessage());
                e.printStackTrace();
            }
            return buff.toString().trim();
        } else {
            return null;
        }
	}
	
	/**
	 * Copies in 1 KB chunks until read returns 0 or less; returns true only when the copy and both
	 * closes complete, and false after a missing file or an I/O error.
	 */
	public static boolean FileCopy(File src, File dst)
	{
		boolean bResult = false;
		try
		{
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);
			byte[] buf = new byte[1024];
			int len;
			
			while ((len = in.read(buf)) > 0)
			{
				out.write(buf, 0, len);
			}
			
			if (in != null)
			{
				in.close();
			}
			
			if (out != null)
			{
				out.close();
			}
			
			bResult = true;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return bResult;
	}
	
	/**
	 * Same loop with a stream as the source; the caller's stream is closed here as well.
	 */
	public static boolean FileCopy(InputStream in, File dst)
	{
		boolean bResult = false;
		try
		{
			OutputStream out = new FileOutputStream(dst);
			byte[] buf = new byte[1024];
			int len;
			
			while ((len = in.read(buf)) > 0)
			{
				out.write(buf, 0, len);
			}
			
			if (in != null)
			{
				in.close();
			}
			
			if (out != null)
			{
				out.close();
			}
			
			bResult = true;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return bResult;
	}
	
	// true for system apps that handle SMS, call or dial intents
	public static boolean IsExceptionApp(String strPackageName)
	{
		boolean bResult = false;
		PackageManager packageManager = m_Context.getPackageManager();
		ApplicationInfo applicationInfo;
		
		try {
			// GET_UNINSTALLED_PACKAGES also finds packages that were removed but still have data;
			// an unknown name returns false.
			applicationInfo = packageManager.getApplicationInfo(strPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (final NameNotFoundException e) {
			return bResult;
		}
		
		// Non-system packages are never exceptions. FLAG_SYSTEM is the bit with value 1, so
		// comparing the masked value with 1 tests that bit.
		if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
			// The handlers for sending SMS, calling and dialing are checked in that order, and the
			// first match returns true.
			Intent temp = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		    List<ResolveInfo> list = packageManager.queryIntentActivities(temp, PackageManager.MATCH_DEFAULT_ONLY);
		    for (ResolveInfo info : list) {
		    	String strTempPackageName = info.activityInfo.packageName;
		    	if (strPackageName.equalsIgnoreCase(strTempPackageName)) {
		    		bResult = true;
		    		break;
		    	}
		    }
		    
		    if (bResult) {
		    	return true;
		    }
		    
		    // The URI is used only to resolve handlers; no call is placed.
		    temp = new Intent(Intent.ACTION_CALL, Uri.parse("tel:15550000"));
		    list = packageManager.queryIntentActivities(temp, PackageManager.MATCH_DEFAULT_ONLY);
		    for (ResolveInfo info : list) {
		    	String strTempPackageName = info.activityInfo.packageName;
		    	if (strPackageName.equalsIgnoreCase(strTempPackageName)) {
		    		bResult = true;
		    		break;
		    	}
		    }
		    
		    if (bResult) {
		    	return true;
		    }
		    
			temp = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:15550000"));
			list = packageManager.queryIntentActivities(temp, PackageManager.MATCH_DEFAULT_ONLY);
		    for (ResolveInfo info : list) {
		    	String strTempPackageName = info.activityInfo.packageName;
		    	if (strPackageName.equalsIgnoreCase(strTempPackageName)) {
		    		bResult = true;
		    		break;
		    	}
		    }
		    
		    if (bResult) {
		    	return true;
		    }
		}
		
		return bResult;
	}
	
	
	// HD_TOAST: reuse the shared toast, HD_DEBUGTOAST: always show a new toast
	final public static Handler handler = new Handler() 
	{
		// Runs on the thread whose Looper was current when this class was initialized, because the
		// Handler is created without one; messages sent from other threads are queued there.
		@Override
		public void handleMessage(Message msg) 
		{
			if (msg.what == xkDefine.HD_TOAST) {
				String strMsg = msg.getData().getString("strMessage");
				// nTime matters only when the shared toast is first created; setText on an
				// existing toast keeps its original duration.
				int nTime = msg.getData().getInt("nTime", Toast.LENGTH_LONG);
				
				if (m_Toast == null) {
					m_Toast = Toast.makeText(xkMan.GetContext(), strMsg, nTime);
				} else {
					m_Toast.setText(strMsg);	
				}
				
				m_Toast.show();
			} else if (msg.what == xkDefine.HD_DEBUGTOAST) {
				String strMsg = msg.getData().getString("strMessage");
				int nTime = msg.getData().getInt("nTime", Toast.LENGTH_LONG);
				// Each debug message gets a fresh toast, so several can queue up.
				Toast.makeText(xkMan.GetContext(), strMsg, nTime).show();
			}
		}
	};
	
	public static void DebugShowToast(String strMessage) {
		// Always uses the short duration.
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("strMessage", strMessage);
		b.putInt("nTime", Toast.LENGTH_SHORT);
		msg.setData(b);
		msg.what = xkDefine.HD_DEBUGTOAST;
		handler.sendMessage(msg);
	}
	
	public static void ShowToast(String strMessage) {
		ShowToast(strMessage, Toast.LENGTH_SHORT);
	}
	
	/**
	 * Safe to call from any thread because only the handler touches the toast. Pass
	 * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 */
	public static void ShowToast(String strMessage, int nTime) {
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("strMessage", strMessage);
		b.putInt("nTime", nTime);
		msg.setData(b);
		msg.what = xkDefine.HD_TOAST;
		handler.sendMessage(msg);
	}
	
	/**
	 * Cancels only the shared toast; debug toasts are separate and are not affected.
	 */
	public static void ToastCancel()
	{
		if (m_Toast != null)
		{
			m_Toast.cancel();
		}
	}
	
	public static String GetToday() 
	{
		Calendar cal = Calendar.getInstance();
		long nTimeMillis = cal.getTimeInMillis();
		
		// Month and day as four digits, with no separator and no year.
		SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
		String strToday = sdf.format(nTimeMillis);
		
		return strToday;
	}
	
	public static String GetTime() 
	{
		Calendar cal = Calendar.getInstance();
		long nTimeMillis = cal.getTimeInMillis();
		
		// The am/pm marker comes first, then the 12-hour hour and the minutes; the marker text
		// follows the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("aa hh:mm");
		String strTime = sdf.format(nTimeMillis);
		
		return strTime;
	}
	
	/**
	 * Maps a one-digit string to its day_ drawable; numbers outside 0 to 9 fall through the switch
	 * and give 0, and non-numeric text throws NumberFormatException.
	 */
	public static int GetDate(String str) 
	{
		
		int nDate = Integer.parseInt(str);
		int nResource=0;
		
		switch(nDate){
			case 0:
				nResource = R.drawable.day_0;
				break;
			case 1:
				nResource = R.drawable.day_1;
				break;
			case 2:
				nResource = R.drawable.day_2;
				break;
			case 3:
				nResource = R.drawable.day_3;
				break;
			case 4:
				nResource = R.drawable.day_4;
				break;
			case 5:
				nResource = R.drawable.day_5;
				break;
			case 6:
				nResource = R.drawable.day_6;
				break;
			case 7:
				nResource = R.drawable.day_7;
				break;
			case 8:
				nResource = R.drawable.day_8;
				break;
			case 9:
				nResource = R.drawable.day_9;
				break;
		}
		
		return nResource;
	}
	
	// maps the Korean short weekday name to its drawable
	public static int GetDay() 
	{

		// The weekday name comes from the "E" pattern in the default locale, so under a locale
		// whose names differ from the seven strings compared here the result is 0.
		Calendar cal = Calendar.getInstance();
		long nTimeMillis = cal.getTimeInMillis();
		
		SimpleDateFormat sdf = new SimpleDateFormat("E");
		String strToday = sdf.format(nTimeMillis);
		
		int nResource=0;

		if(strToday.equalsIgnoreCase("\uc6d4")){
			nResource = R.drawable.day_mon;
		}else if(strToday.equalsIgnoreCase("\ud654")){
			nResource = R.drawable.day_tue;
		}else if(strToday.equalsIgnoreCase("\uc218")){
			nResource = R.drawable.day_wed;
		}else if(strToday.equalsIgnoreCase("\ubaa9")){
			nResource = R.drawable.day_thu;
		}else if(strToday.equalsIgnoreCase("\uae08")){
			nResource = R.drawable.day_fri;
		}else if(strToday.equalsIgnoreCase("\ud1a0")){
			nResource = R.drawable.day_sar;
		}else if(strToday.equalsIgnoreCase("\uc77c")){
			nResource = R.drawable.day_sun;
		}

		return nResource;
	}
	
	/**
	 * Temperature digit image, with the same rule: 0 to 9 map to a drawable, anything else gives
	 * 0.
	 */
	public static int GetTemp(String str) 
	{
		
		int nDigit = Integer.parseInt(str);
		int nResource=0;
		
		switch(nDigit){
			case 0:
				nResource = R.drawable.tem_0;
				break;
			case 1:
				nResource = R.drawable.tem_1;
				break;
			case 2:
				nResource = R.drawable.tem_2;
				break;
			case 3:
				nResource = R.drawable.tem_3;
				break;
			case 4:
				nResource = R.drawable.tem_4;
				break;
			case 5:
				nResource = R.drawable.tem_5;
				break;
			case 6:
				nResource = R.drawable.tem_6;
				break;
			case 7:
				nResource = R.drawable.tem_7;
				break;
			case 8:
				nResource = R.drawable.tem_8;
				break;
			case 9:
				nResource = R.drawable.tem_9;
				break;
		}
		
		return nResource;
	}
	
	/**
	 * Green digit image for 0 to 9; other numbers give 0, and non-numeric text throws.
	 */
	public static int GetTimeImgGreen(String str) 
	{
		
		int nDigit = Integer.parseInt(str);
		int nResource=0;
		
		switch(nDigit){
			case 0:
				nResource = R.drawable.num_g_0;
				break;
			case 1:
				nResource = R.drawable.num_g_1;
				break;
			case 2:
				nResource = R.drawable.num_g_2;
				break;
			case 3:
				nResource = R.drawable.num_g_3;
				break;
			case 4:
				nResource = R.drawable.num_g_4;
				break;
			case 5:
				nResource = R.drawable.num_g_5;
				break;
			case 6:
				nResource = R.drawable.num_g_6;
				break;
			case 7:
				nResource = R.drawable.num_g_7;
				break;
			case 8:
				nResource = R.drawable.num_g_8;
				break;
			case 9:
				nResource = R.drawable.num_g_9;
				break;
		}
		return nResource;
	}
	
	/**
	 * Red counterpart of GetTimeImgGreen with the same digit rule.
	 */
	public static int GetTimeImgRed(String str) 
	{
		
		int nDigit = Integer.parseInt(str);
		int nResource=0;
		
		switch(nDigit){
			case 0:
				nResource = R.drawable.num_r_0;
				break;
			case 1:
				nResource = R.drawable.num_r_1;
				break;
			case 2:
				nResource = R.drawable.num_r_2;
				break;
			case 3:
				nResource = R.drawable.num_r_3;
				break;
			case 4:
				nResource = R.drawable.num_r_4;
				break;
			case 5:
				nResource = R.drawable.num_r_5;
				break;
			case 6:
				nResource = R.drawable.num_r_6;
				break;
			case 7:
				nResource = R.drawable.num_r_7;
				break;
			case 8:
				nResource = R.drawable.num_r_8;
				break;
			case 9:
				nResource = R.drawable.num_r_9;
				break;
		}
		
		return nResource;
	}
	/**
	 * Large digit image for 0 to 9, and 0 otherwise.
	 */
	public static int GetTimeImgBig(String str) 
	{
		
		int nDigit = Integer.parseInt(str);
		int nResource=0;
		
		switch(nDigit){
			case 0:
				nResource = R.drawable.time_big_0;
				break;
			case 1:
				nResource = R.drawable.time_big_1;
				break;
			case 2:
				nResource = R.drawable.time_big_2;
				break;
			case 3:
				nResource = R.drawable.time_big_3;
				break;
			case 4:
				nResource = R.drawable.time_big_4;
				break;
			case 5:
				nResource = R.drawable.time_big_5;
				break;
			case 6:
				nResource = R.drawable.time_big_6;
				break;
			case 7:
				nResource = R.drawable.time_big_7;
				break;
			case 8:
				nResource = R.drawable.time_big_8;
				break;
			case 9:
				nResource = R.drawable.time_big_9;
				break;
		}
		
		return nResource;
	}
	
	/**
	 * Small digit image for 0 to 9, and 0 otherwise.
	 */
	public static int GetTimeImgSmall(String str) 
	{
		
		int nDigit = Integer.parseInt(str);
		int nResource=0;
		
		switch(nDigit){
			case 0:
				nResource = R.drawable.num_s_0;
				break;
			case 1:
				nResource = R.drawable.num_s_1;
				break;
			case 2:
				nResource = R.drawable.num_s_2;
				break;
			case 3:
				nResource = R.drawable.num_s_3;
				break;
			case 4:
				nResource = R.drawable.num_s_4;
				break;
			case 5:
				nResource = R.drawable.num_s_5;
				break;
			case 6:
				nResource = R.drawable.num_s_6;
				break;
			case 7:
				nResource = R.drawable.num_s_7;
				break;
			case 8:
				nResource = R.drawable.num_s_8;
				break;
			case 9:
				nResource = R.drawable.num_s_9;
				break;
		}
		
		return nResource;
	}
	
	/**
	 * Same reverse geocoding as the Location overload but without the Geocoder.isPresent check; an
	 * IOException is logged and gives an empty string.
	 */
	public static String GetLocationName(double nLatitude, double nLongitude)
	{
		final Geocoder geoCoder = new Geocoder(GetContext(), Locale.KOREA);
		StringBuffer buff = new StringBuffer();
		try {
		    List<Address> addrs = geoCoder.getFromLocation(nLatitude, nLongitude, 1);
		    for (Address addr : addrs)
		    {
		        final int index = addr.getMaxAddressLineIndex();
		        for (int i=0; i<=index; i++)
		        {
		            buff.append(addr.getAddressLine(i));
		            buff.append(" ");
		        }
		    }
		} catch (IOException e) {
			xkDebug.e(e.getMessage());
		}
		
		return buff.toString().trim();
	}
	
	 /**
	  * Checks whether the location DB has already been copied to the databases folder.
	  * @param mContext Context
	  * @return true if the DB file exists
	  */
	 public boolean CheckLocationDB(Context mContext){
	      // Checks a fixed path under the app's data directory, the same path DumpLocationDB
	      // writes.
	      String filePath = "/data/data/"+ this.getPackageName() +"/databases/icoachLocation.db";
	      File file = new File(filePath);
	 
	      if(file.exists()){
	     return true;
	      }
	      return false;
	 }
	 
	 /**
	  * Copies the icoach.sqlite asset into the databases folder as the location DB.
	  * @param mContext Context
	  */
	 public void DumpLocationDB(Context mContext){
	      // Copies the asset byte for byte, replacing any existing file, and creates the databases
	      // folder when it is missing.
	      AssetManager manager = mContext.getAssets();
	      String folderPath = "/data/data/"+ this.getPackageName() +"/databases";
	      String filePath = "/data/data/"+ this.getPackageName() +"/databases/icoachLocation.db";
	      File folder = new File(folderPath);
	      File file = new File(filePath);
	 
	      FileOutputStream fos = null;
	      BufferedOutputStream bos = null;
	      InputStream is = null;
	      BufferedInputStream bis = null;
	 
	      try {
	          is = manager.open("icoach.sqlite");
	          bis = new BufferedInputStream(is);
	 
	          if (folder.exists()) {
	         ;
	          }else{
	              // mkdirs also creates any missing parent folders.
	              folder.mkdirs();
	          }
	 
	          if (file.exists()){
	              // An old copy is replaced by an empty file before writing begins.
	              file.delete();
	              file.createNewFile();
	          }
	 
	          fos = new FileOutputStream(file);
	          bos = new BufferedOutputStream(fos);
	 
	          int read = -1;
	          byte[] buffer = new byte[1024];
	          // Reads in 1 KB chunks until the end of the stream.
	          while ((read = bis.read(buffer, 0, 1024)) != -1) {
	              bos.write(buffer, 0, read);
	          }
	 
	          // Flushing pushes the buffered tail to the file before the streams close.
	          bos.flush();
	 
	          bos.close();
	          fos.close();
	          bis.close();
	          is.close();
	 
	      } catch (IOException e) {
	          // An I/O failure is only logged and startup continues; CheckLocationDB decides on
	          // the next start whether the copy runs again.
	          Log.e("ErrorMessage : ", e.getMessage());
	      }
	}
	
	/**
	 * Fetches weather on a new thread for each call and reports through a broadcast to
	 * WidgetProvider that carries the app widget ID; the caller gets no return value.
	 */
	public static void GetWeatherData(final String strLatitude, final String strLongitude, final String strLocation)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run() {
					// Drops the request while another weather fetch is in flight. The flag is
					// cleared when the fetch ends, however it ends.
					synchronized (xkMan.class) {
						if (m_IsLoadingWeather == false) {
							m_IsLoadingWeather = true;
						} else {
							return;
						}
					}
					try {
					 // The network request and the parsing run on this background thread, not on
					 // the caller's thread.
					 String strXml = NetworkMan.GetWeatherInfo(strLatitude, strLongitude, strLocation);
		        	 xkDebug.d("\uc704\uc82f \ub0a0\uc528 \ub370\uc774\ud130\n" + strXml);
		        	 xkXmlParser xp = new xkXmlParser(strXml);
		        	 
		        	 if (xp.IsSuccess() == true)
		        	 {
		        		String strRain = xp.GetNodeValue("PTY");
		        		String strSky = xp.GetNodeValue("SKY");
		        		String strTemp = xp.GetNodeValue("T1H");
		        		String strCode = "";
		        		boolean IsMinus = false;
		        		// The temperature text is truncated toward zero and split into a sign and
		        		// a two-digit magnitude: "-3.7" gives "03" with TemperatureMinus true,
		        		// "12.4" gives "12", and an empty value gives "00".
		        		if (strTemp.length() > 0) {
			        		int nTemp = (int)Float.parseFloat(strTemp);
			        		if (nTemp < 0) {
			        			IsMinus = true;
			        			nTemp = nTemp * -1;
			        		}
		        			strTemp = String.format("%02d", nTemp);
		        		} else {
		        			strTemp = "00";
		        		}
		        		
		        		// precipitation takes priority; otherwise sky state, clear by default
		        		if ("\uc5c6\uc74c".equalsIgnoreCase(strRain) || strRain.isEmpty()) {
		        			// When the precipitation value matches the listed text or is empty,
		        			// the sky value is used, or a fixed default text when the sky value is
		        			// empty too.
		        			if ("".equalsIgnoreCase(strSky)) {
		        				strCode = "\ub9d1\uc74c";
		        			} else {
		        				strCode = strSky;
		        			}          			
		        		} else {
		        			strCode = strRain;
		        		}

		        		
		        		// An explicit component plus a custom action means only WidgetProvider
		        		// receives the update.
		        		Intent intentForWidget = new Intent(GetContext(), WidgetProvider.class);
		        		intentForWidget.setAction("com.zenrarex.skt.widget.weather.change");
		        		intentForWidget.putExtra("Code", strCode);
		        		intentForWidget.putExtra("Temperature", strTemp);
		        		intentForWidget.putExtra("TemperatureMinus", IsMinus);
		        		intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
		        		GetContext().sendBroadcast(intentForWidget);
		        	 }
		        	 else
		        	 {
		        		// An unsuccessful result sends the failure action with no weather extras.
		        		Intent intentForWidget = new Intent(GetContext(), WidgetProvider.class);
		        		intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
		        		intentForWidget.setAction("com.android.weather.WeatherInformationUpdateWidgetFail");
		        		GetContext().sendBroadcast(intentForWidget);
		        	 }
					} finally {
		        	 m_IsLoadingWeather = false;
					}
			 }
		}).start();
	}
}
