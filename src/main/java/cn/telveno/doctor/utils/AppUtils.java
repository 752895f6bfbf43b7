/*
 * Static helpers built on the application instance. Values go into a process-wide map that
 * getValue reads first, falling back to the "config" preferences. A put therefore lasts only for
 * this run, and clearing drops only the in-memory copies. Most put, get, toast, inflate and start
 * methods are aliases of one base method each. Toasts go through runOnUiThread, so they can be
 * shown from any thread.
 */
package cn.telveno.doctor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.telveno.doctor.application.BaseApplication;

import java.io.File;
import java.util.HashMap;

/**
 * Helpers backed by the application: toasts, inflation, starting screens, app folders and the
 * signed-in user's values. Values are kept in memory for this run; a key not set in this run is
 * read from the preferences that PreferenceUtils writes.
 */
public class AppUtils {

	/**
	 * Never written to preferences; a key put here hides a saved preference of the same key until
	 * clearUserInfo.
	 */
	private static final HashMap<String, String> cache = new HashMap<String, String>();

	// ---- user values ----

	public static void putCache(String key, String value) {
		cache.put(key, value);
	}

	public static void putString(String key, String value) {
		putCache(key, value);
	}

	public static void putValue(String key, String value) {
		putCache(key, value);
	}

	public static void saveValue(String key, String value) {
		putCache(key, value);
	}

	public static void saveSetting(String key, String value) {
		putCache(key, value);
	}

	public static void logKeyValue(String key, String value) {
		Log.d("AppUtils", key + "=" + value);
		putCache(key, value);
	}

	/** The value set in this run, else the saved preference, else "". */
	public static String getValue(String key) {
		String value = cache.get(key);
		// A key put with a null value also falls through, since get returns null for it just as
		// for a missing key.
		if (value == null) {
			value = PreferenceUtils.getString(BaseApplication.getInstance(), key, "");
		}
		return value;
	}

	public static String getString(String key) {
		return getValue(key);
	}

	public static String getPreference(String key) {
		return getValue(key);
	}

	public static String getPrefString(String key) {
		return getValue(key);
	}

	public static String getStoredValue(String key) {
		return getValue(key);
	}

	public static String getSavedString(String key) {
		return getValue(key);
	}

	public static String getUserInfo(String key) {
		return getValue(key);
	}

	/** Forgets the values set in this run (the caller clears the preferences). */
	public static void clearUserInfo() {
		cache.clear();
	}

	public static void logout() {
		clearUserInfo();
	}

	// ---- main thread ----

	public static void post(Runnable task) {
		BaseApplication.getMainHandler().post(task);
	}

	public static void runOnUiThread(Runnable task) {
		// On the main thread the task runs at once, before this returns; from any other thread it
		// is queued on the main handler and runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			post(task);
		}
	}

	// ---- toasts ----

	static class ToastTask implements Runnable {
		/**
		 * Holds the toast arguments so the toast is built and shown wherever runOnUiThread runs
		 * it.
		 */
		final Context context;
		final String text;
		final int duration;

		ToastTask(Context context, String text, int duration) {
			this.context = context;
			this.text = text;
			this.duration = duration;
		}

		public void run() {
			Toast.makeText(context, text, duration).show();
		}
	}

	public static void showToast(Context context, String text) {
		runOnUiThread(new ToastTask(context, text, Toast.LENGTH_SHORT));
	}

	public static void showToast(String text) {
		showToast(BaseApplication.getInstance(), text);
	}

	public static void showMessage(Context context, String text) {
		showToast(context, text);
	}

	public static void showMessage(String text) {
		showToast(text);
	}

	public static void showTip(Context context, String text) {
		showToast(context, text);
	}

	public static void showActivityToast(Context context, String text) {
		showToast(context, text);
	}

	public static void toast(String text) {
		showToast(text);
	}

	public static void showToastText(String text) {
		showToast(text);
	}

	public static void showAppToast(String text) {
		showToast(text);
	}

	public static void showLongToast(Context context, String text) {
		runOnUiThread(new ToastTask(context, text, Toast.LENGTH_LONG));
	}

	// ---- views ----

	public static View inflate(Context context, int layoutId) {
		// With no root, the layout's own root layout parameters have no parent to apply to.
		return View.inflate(context, layoutId, null);
	}

	public static View inflate(int layoutId) {
		return inflate(BaseApplication.getInstance(), layoutId);
	}

	public static View inflateView(Context context, int layoutId) {
		return inflate(context, layoutId);
	}

	public static View inflateView(int layoutId) {
		return inflate(layoutId);
	}

	public static View inflateLayout(int layoutId) {
		return inflate(layoutId);
	}

	/** Sizes a list inside a scrolling layout to the sum of its rows, so all rows show. */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Passing 0 for both specs means UNSPECIFIED, so each row reports its natural height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: three rows of 50 px with a 2 px divider give
		// 150 + 2 * 2 = 154 px.
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static int getScreenWidth() {
		return BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	// ---- screens ----

	public static void startActivity(Intent intent) {
		// The application context is not an activity, so starting a screen from it needs
		// FLAG_ACTIVITY_NEW_TASK; the flag is added to the caller's own intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BaseApplication.getInstance().startActivity(intent);
	}

	public static void startIntent(Intent intent) {
		startActivity(intent);
	}

	public static void jumpTo(Intent intent) {
		startActivity(intent);
	}

	/** As startActivity, but a missing target is only logged. */
	public static void startActivitySafely(Intent intent) {
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w("AppUtils", e);
		}
	}

	public static void startActivity(Context context, Class<?> target) {
		// Unlike startActivity(Intent), this starts from the given context and adds no flags.
		context.startActivity(new Intent(context, target));
	}

	public static void openActivity(Context context, Class<?> target) {
		startActivity(context, target);
	}

	// ---- misc ----

	public static void log(String message) {
		Log.d("AppUtils", message);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	/** The app's own storage folder, ending with "/". */
	public static String getAppDir() {
		File dir = BaseApplication.getInstance().getExternalFilesDir(null);
		// External app storage is null when unavailable; internal files storage is used then.
		if (dir == null) {
			dir = BaseApplication.getInstance().getFilesDir();
		}
		return dir.getAbsolutePath() + "/";
	}

	static File dir(String name) {
		File dir = new File(getAppDir() + name);
		// The mkdirs result is ignored; an existing folder is fine, and the File is returned
		// either way.
		dir.mkdirs();
		return dir;
	}

	public static File getImageDir() {
		return dir("image");
	}

	public static File getPhotoDir() {
		return dir("photo");
	}
}
