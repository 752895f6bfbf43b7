package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.util.SpHelper;

/** Stand-in for the push SDK's settings reader. */
public class ServiceHelper {

	/** The stored push setting, or the default when unset. */
	public static String getValue(Context context, String key, String defaultValue) {
		return SpHelper.getString(context, key, defaultValue);
	}
}
