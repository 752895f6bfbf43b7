package cn.jpush.android.api;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in for the push SDK's cache of a report waiting to be sent. */
public class LocalCache {

	private static final LocalCache INSTANCE = new LocalCache();
	private JSONObject report;

	public static LocalCache getInstance() {
		return INSTANCE;
	}

	/** The waiting report, or null when none waits. */
	public JSONObject getReport(Context context) {
		return report;
	}

	public static void clear(Context context) {
		INSTANCE.report = null;
	}
}
