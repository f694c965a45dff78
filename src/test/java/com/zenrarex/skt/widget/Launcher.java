/*
 * Plays the launcher and the system around the widget under Robolectric. AddWidget binds a new
 * widget id, sends the provider its broadcasts and opens the configure activity. Run and RunUntil
 * then drive the main looper, end finished activities and start requested services. The
 * HostAppWidgetManager shadow copies every RemoteViews it is sent and records its collection
 * adapters and click templates. It applies the update on the main thread and fills each collection
 * from its RemoteViewsService. The static maps hold the state of only the last widget added,
 * because AddWidget clears them.
 */
package com.zenrarex.skt.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewAnimator;
import android.widget.BaseAdapter;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.zenrarex.skt.widget.Provider.WidgetProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher, the widget's host, and the system's part around it, played under Robolectric:
 * binds a widget id, runs the configure activity, starts the services that the app starts, keeps
 * the widget's view up to date (partial updates too) and fills its flippers from the
 * RemoteViewsService that the RemoteViews name.
 */
public class Launcher {

	/** The host's AppWidgetManager: also applies partial updates and data changes to the shown view. */
	@Implements(AppWidgetManager.class)
	public static class HostAppWidgetManager extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(final int appWidgetId, RemoteViews sent) {
			// The copy is taken on the sending thread, before the post, so later changes by the
			// sender do not reach the host.
			final RemoteViews views = Received(sent);
			// Recording happens before the post, so the adapter intents are in m_Adapters by the
			// time FillFlippers reads them.
			final List<Integer> changed = RecordActions(views);
			// The host applies updates on its own main thread, whichever thread sent them.
			new Handler(Looper.getMainLooper()).post(() -> {
				// The superclass rebuilds the shown view from the new RemoteViews. The collections
				// are filled afterwards because a newly built view has no adapters yet.
				super.updateAppWidget(appWidgetId, views);
				View view = getViewFor(appWidgetId);
				if (view != null) FillFlippers(view, changed);
			});
		}

		@Implementation
		protected void partiallyUpdateAppWidget(final int appWidgetId, RemoteViews sent) {
			final RemoteViews views = Received(sent);
			final List<Integer> changed = RecordActions(views);
			new Handler(Looper.getMainLooper()).post(() -> {
				View view = getViewFor(appWidgetId);
				// A partial update with no view shown yet is dropped, though its adapters and
				// templates were still recorded.
				if (view != null) {
					// reapply changes the existing view in place, so state not named in the
					// update, such as a flipper's page, stays.
					views.reapply(App(), view);
					FillFlippers(view, changed);
				}
			});
		}

		@Implementation
		protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
			// Each id goes through the single-id path, which takes its own copy.
			for (int id : appWidgetIds) partiallyUpdateAppWidget(id, views);
		}

		@Implementation
		protected void notifyAppWidgetViewDataChanged(final int appWidgetId, final int viewId) {
			new Handler(Looper.getMainLooper()).post(() -> {
				View view = getViewFor(appWidgetId);
				// Only the named collection is refilled, from the adapter intent last recorded for
				// it.
				if (view != null) FillFlippers(view, java.util.Collections.singletonList(viewId));
			});
		}
	}

	/** RemoteViews reach the host as a copy, through a Parcel, as they cross processes. */
	static RemoteViews Received(RemoteViews sent) {
		Parcel parcel = Parcel.obtain();
		try {
			sent.writeToParcel(parcel, 0);
			// The read position is rewound so that createFromParcel reads from the start of what
			// was written.
			parcel.setDataPosition(0);
			return RemoteViews.CREATOR.createFromParcel(parcel);
		} finally {
			// Recycled in finally, after createFromParcel has read it, whether or not the read
			// succeeded.
			parcel.recycle();
		}
	}

	/**
	 * Activities in the order they were opened.
	 */
	private static final List<ActivityController<? extends Activity>> m_Activities = new ArrayList<>();

	/**
	 * Ends the activities that finished (all of them, as when the app's process goes), as the
	 * system does: pause, stop, destroy.
	 */
	static void EndActivities(boolean IsAll) {
		// Walks backwards so that removing at an index never skips the next entry.
		for (int i = m_Activities.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = m_Activities.get(i);
			if (IsAll || controller.get().isFinishing()) {
				m_Activities.remove(i);
				controller.pause().stop().destroy();
			}
		}
	}

	/** The configure activity of the last widget added, with the result it gave the launcher. */
	public static Activity m_LastConfigure;

	/**
	 * Static and never reset, so each AddWidget in the JVM gets the next id: 1, 2, 3, and so on.
	 */
	private static int m_nLastId = 0;
	private static final Map<String, ServiceController<? extends Service>> m_Services = new HashMap<>();

	static Application App() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Adds the widget as a launcher does: allocates and binds an id, the system's ENABLED and
	 * UPDATE broadcasts, then the configure activity that xkwidgetinfo names. Returns the id.
	 */
	public static int AddWidget() {
		// Activities and services left from an earlier widget are dropped without being ended.
		m_Services.clear();
		m_Activities.clear();
		m_Adapters.clear();
		m_Templates.clear();
		m_Pages.clear();
		AppWidgetManager manager = AppWidgetManager.getInstance(App());
		ComponentName provider = new ComponentName(App(), WidgetProvider.class);
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = provider;
		info.initialLayout = R.layout.layout_widget_basic;
		info.configure = new ComponentName(App(), com.zenrarex.skt.widget.Provider.Activity_WidgetConfigure.class);
		shadowOf(manager).addInstalledProvider(info);
		// Without this permission, bindAppWidgetIdIfAllowed would not bind.
		shadowOf(manager).setAllowedToBindAppWidgets(true);
		AppWidgetHost host = new AppWidgetHost(App(), 1);
		shadowOf(host).setAppWidgetIdToAllocate(++m_nLastId);
		int nId = host.allocateAppWidgetId();
		manager.bindAppWidgetIdIfAllowed(nId, provider);
		// Registers the id with the shadow so that getViewFor can find its view.
		shadowOf(manager).addBoundWidget(nId, info);
		RemoteViews initial = new RemoteViews(App().getPackageName(), info.initialLayout);
		// Gives the host a view from the initial layout before the provider sends its own update,
		// as a launcher shows initialLayout first.
		manager.updateAppWidget(nId, initial);

		// ENABLED is sent before UPDATE, the order in which the system sends them for the first
		// widget.
		SendToProvider(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { nId });
		SendToProvider(update);
		// Lets the provider's broadcasts, and any services they start, run before the configure
		// screen opens.
		Run(200);

		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
		configure.setComponent(info.configure);
		configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nId);
		// setup takes the activity through create, start and resume.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(com.zenrarex.skt.widget.Provider.Activity_WidgetConfigure.class, configure).setup();
		m_Activities.add(controller);
		m_LastConfigure = controller.get();
		Run(200);
		return nId;
	}

	/** The system's broadcast to the widget's provider. */
	public static void SendToProvider(Intent intent) {
		// An explicit component, so the broadcast reaches only the widget's provider.
		intent.setComponent(new ComponentName(App(), WidgetProvider.class));
		App().sendBroadcast(intent);
	}

	/** Lets the app run for about this long: its main looper, the services it starts, its threads. */
	public static void Run(long nMillis) {
		// The condition never holds, so this always runs for the whole time.
		RunUntil(() -> false, nMillis);
	}

	/** Runs the app until the condition holds or the time is up; returns the condition. */
	public static boolean RunUntil(BooleanSupplier condition, long nMillis) {
		long end = System.currentTimeMillis() + nMillis;
		do {
			// Advances the main looper's clock by 20 ms and runs what falls due. Together with the
			// real sleep below, app time keeps roughly in step with wall time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// Activities that called finish during this step are taken through pause, stop and
			// destroy.
			EndActivities(false);
			StartServices();
			if (condition.getAsBoolean()) return true;
			try {
				// A real sleep, so the app's background threads get time to run.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
		// A final idle runs what is due now, so the condition is read after the last posted work.
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}

	/** Starts each service that the app asked for, as the system does, one instance per class. */
	@SuppressWarnings("unchecked")
	static void StartServices() {
		Intent intent;
		// getNextStartedService takes each request off the queue, so every request is handled
		// once.
		while ((intent = shadowOf(App()).getNextStartedService()) != null) {
			try {
				String name = intent.getComponent().getClassName();
				ServiceController<? extends Service> controller = m_Services.get(name);
				// A service is created on its first request only. Later requests for the same
				// class reach the same instance, as onStartCommand calls.
				if (controller == null) {
					controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
					m_Services.put(name, controller);
				}
				// The start id is always 1 and the flags 0.
				controller.get().onStartCommand(intent, 0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			// Work the service posted to the main looper runs before the next request is handled.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The widget as the launcher shows it now. */
	public static View WidgetView(int nId) {
		return shadowOf(AppWidgetManager.getInstance(App())).getViewFor(nId);
	}

	/** Whether the widget shows this view now. */
	public static boolean Shown(int nId, int nViewId) {
		// VISIBLE only; INVISIBLE and GONE both count as not shown.
		return WidgetView(nId).findViewById(nViewId).getVisibility() == View.VISIBLE;
	}

	/** A tap on the widget's view, and the activity that the app then started. */
	public static Activity OpenFromWidget(int nId, int nViewId) {
		WidgetView(nId).findViewById(nViewId).performClick();
		// The click's PendingIntent and what it starts need time to run before the started
		// activity is looked for.
		Run(300);
		return OpenNextActivity();
	}

	/** The next activity that the app started, built and shown; null when none. */
	public static Activity OpenNextActivity() {
		Intent intent = shadowOf(App()).getNextStartedActivity();
		// An intent with no component names no class to build, so it is treated as none.
		if (intent == null || intent.getComponent() == null) return null;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			m_Activities.add(controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** What the widget's RemoteViews gave its collections, by view id, as the host keeps it. */
	private static final Map<Integer, Intent> m_Adapters = new HashMap<>();
	private static final Map<Integer, PendingIntent> m_Templates = new HashMap<>();
	/**
	 * The RemoteViews of each collection's pages, by index, as TapPageItem reads them.
	 */
	private static final Map<Integer, List<RemoteViews>> m_Pages = new HashMap<>();

	/** Keeps the adapters and click templates that these RemoteViews set; returns the adapters' view ids. */
	static synchronized List<Integer> RecordActions(RemoteViews views) {
		List<Integer> changed = new ArrayList<>();
		// Reads the list of actions the RemoteViews holds, a private framework field, and matches
		// actions by the simple names of the framework's own classes.
		List<?> actions = ReflectionHelpers.getField(views, "mActions");
		if (actions == null) return changed;
		for (Object action : actions) {
			String name = action.getClass().getSimpleName();
			if (name.equals("SetRemoteViewsAdapterIntent")) {
				int nViewId = ReflectionHelpers.getField(action, "mViewId");
				m_Adapters.put(nViewId, ReflectionHelpers.getField(action, "mIntent"));
				// Only adapter actions go into the returned list, so a template change alone
				// refills no collection.
				changed.add(nViewId);
			} else if (name.equals("SetPendingIntentTemplate")) {
				int nViewId = ReflectionHelpers.getField(action, "mViewId");
				m_Templates.put(nViewId, ReflectionHelpers.getField(action, "mPendingIntentTemplate"));
			}
		}
		return changed;
	}

	/**
	 * Binds the RemoteViewsService behind each of these collections and shows the pages that its
	 * factory gives, as a launcher's RemoteViewsAdapter does.
	 */
	static void FillFlippers(View view, List<Integer> viewIds) {
		for (int nViewId : viewIds) {
			Intent intent;
			synchronized (Launcher.class) {
				intent = m_Adapters.get(nViewId);
			}
			View found = view.findViewById(nViewId);
			// Ids with no recorded adapter, or whose view is not an AdapterViewAnimator, are
			// skipped.
			if (intent == null || !(found instanceof AdapterViewAnimator)) continue;
			AdapterViewAnimator flipper = (AdapterViewAnimator) found;
			List<RemoteViews> remote = new ArrayList<>();
			// The pages are built before setAdapter, so the adapter only hands out views that
			// already exist.
			final List<View> pages = Pages(intent, flipper, remote);
			synchronized (Launcher.class) {
				m_Pages.put(nViewId, remote);
			}
			// The shown page is kept across a refill. Showing page 1 of 3, a refill with 3 pages
			// stays on page 1. If the refill has only 1 page, the index is out of range and is not
			// restored.
			int nShown = flipper.getDisplayedChild();
			flipper.setAdapter(new BaseAdapter() {
				public int getCount() { return pages.size(); }
				public Object getItem(int i) { return pages.get(i); }
				public long getItemId(int i) { return i; }
				// The built page views are returned every time and convert is ignored, so each
				// position always has one view.
				public View getView(int i, View convert, ViewGroup parent) { return pages.get(i); }
			});
			if (nShown < pages.size()) flipper.setDisplayedChild(nShown);
		}
	}

	/**
	 * A tap on an item of a collection page: the page's fill-in intent sent through the
	 * collection's PendingIntent template, as the host does.
	 */
	public static void TapPageItem(int nCollectionId, int nPage, int nItemId) throws Exception {
		RemoteViews page;
		PendingIntent template;
		synchronized (Launcher.class) {
			// Page indexes count only the non-null pages that Pages kept.
			page = m_Pages.get(nCollectionId).get(nPage);
			template = m_Templates.get(nCollectionId);
		}
		List<?> actions = ReflectionHelpers.getField(page, "mActions");
		for (Object action : actions) {
			// Finds the click response set on the view with this id; the first match is used.
			if (action.getClass().getSimpleName().equals("SetOnClickResponse")
					&& (int) ReflectionHelpers.getField(action, "mViewId") == nItemId) {
				Object response = ReflectionHelpers.getField(action, "mResponse");
				Intent fillIn = ReflectionHelpers.getField(response, "mFillIntent");
				// send fills the template with the item's fill-in intent and delivers the result.
				template.send(App(), 0, fillIn);
				return;
			}
		}
		throw new IllegalArgumentException("no fill-in intent on item " + nItemId);
	}

	private static List<View> Pages(Intent intent, ViewGroup parent, List<RemoteViews> remote) {
		List<View> pages = new ArrayList<>();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends RemoteViewsService> cls = (Class<? extends RemoteViewsService>) Class.forName(intent.getComponent().getClassName());
			// A new service instance is built for each fill, from the class that the adapter
			// intent names.
			RemoteViewsService service = Robolectric.buildService(cls, intent).create().get();
			RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(intent);
			factory.onCreate();
			// onCreate, then onDataSetChanged, before any getViewAt, the order a host calls them
			// in.
			factory.onDataSetChanged();
			for (int i = 0; i < factory.getCount(); i++) {
				RemoteViews page = factory.getViewAt(i);
				// A null page is skipped, so later pages move up one index.
				if (page != null) {
					remote.add(page);
					// Inflated with the flipper as parent so layout params resolve, but the page
					// is not attached to it.
					pages.add(page.apply(App(), parent));
				}
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return pages;
	}

	/** Every text that the view shows, in layout order. */
	public static List<String> Texts(View view) {
		List<String> texts = new ArrayList<>();
		CollectTexts(view, texts);
		return texts;
	}

	private static void CollectTexts(View view, List<String> texts) {
		// A view that is not VISIBLE hides its whole subtree from the result.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) texts.add(text.toString());
		}
		if (view instanceof AdapterViewAnimator) {
			// The page that the flipper shows, from the pages that the host holds.
			AdapterViewAnimator flipper = (AdapterViewAnimator) view;
			if (flipper.getAdapter() != null && flipper.getDisplayedChild() < flipper.getAdapter().getCount()) {
				CollectTexts(flipper.getAdapter().getView(flipper.getDisplayedChild(), null, flipper), texts);
			}
			// A flipper's own children are not walked; only the page its adapter gives for the
			// shown index is.
			return;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) CollectTexts(group.getChildAt(i), texts);
		}
	}

	/** Draws the view at the widget's size into a PNG. */
	public static void Render(View view, File png) throws Exception {
		// The widget is drawn as a square of this dimension.
		int nSize = App().getResources().getDimensionPixelSize(R.dimen.WidgetSize);
		view.measure(View.MeasureSpec.makeMeasureSpec(nSize, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(nSize, View.MeasureSpec.EXACTLY));
		// The view is not attached to a window, so it is measured and laid out here by hand before
		// it can draw.
		view.layout(0, 0, nSize, nSize);
		Bitmap bitmap = Bitmap.createBitmap(nSize, nSize, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The output folder is created if missing; mkdirs does nothing when it already exists.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
