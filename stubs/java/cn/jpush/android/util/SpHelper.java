package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the push SDK's preferences helper: the push stand-in's values in one SharedPreferences file. */
public class SpHelper {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("push_prefs", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
