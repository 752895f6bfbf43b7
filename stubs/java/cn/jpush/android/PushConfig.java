package cn.jpush.android;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

/** Stand-in for the push SDK's configuration values. */
public class PushConfig {

	public static String appKey;
	public static String androidId;
	public static String area;
	public static String phoneBrand;
	public static boolean reportEnabled;
	public static boolean statsEnabled;
	public static boolean activityCheckDisabled;
	public static int defaultInterval;

	/** Push is ready once the device has its registration id (JPushInterface.init). */
	public static boolean isReady(Context context) {
		return !TextUtils.isEmpty(JPushInterface.getRegistrationID(context));
	}
}
