package cn.jpush.android.api;

/** Stand-in for the push SDK's intent names (the SDK's documented public action and extra strings). */
public class f {

	/** Action: the device got its registration id. */
	public static final String b = "cn.jpush.android.intent.REGISTRATION";
	/** Action: a custom message arrived. */
	public static final String f = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** Action: a notification arrived. */
	public static final String g = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** Action: the user opened a notification. */
	public static final String h_2 = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** Extra: the custom message's content. */
	public static final String u = "cn.jpush.android.MESSAGE";
	/** Extra: the push's additional fields, as JSON. */
	public static final String x = "cn.jpush.android.EXTRA";
}
