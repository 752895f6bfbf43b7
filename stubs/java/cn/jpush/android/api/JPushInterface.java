package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.service.PushService;
import cn.jpush.android.util.SpHelper;
import cn.jpush.android.util.TokenStore;

/** Stand-in for the push SDK's entry point: no push server; the registration id is made once per install and kept. */
public class JPushInterface {

	/**
	 * Only stores the registration id. The SDK's init also starts its push service.
	 */
	public static void init(Context context) {
		TokenStore.save(context);
	}

	public static void setDebugMode(boolean debug) {
		PushService.setDebugEnabled(debug);
	}

	/** The registration id, or "" before init. */
	public static String getRegistrationID(Context context) {
		return SpHelper.getString(context, TokenStore.KEY, "");
	}

	public static void onResume(Context context) {
		// Usage statistics go to the push server, which this stand-in does not have.
	}

	public static void onPause(Context context) {
		// See onResume.
	}
}
