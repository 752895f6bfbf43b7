package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.PushMessage;

/** Stand-in for the push SDK's dispatcher: hands messages to the app and opens apps. */
public class PushDispatcher {

	/** Opens the launcher screen of the given package, if it has one. */
	public static void notifyApp(Context context, String packageName) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launch != null) {
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		}
	}

	/** Delivers a custom message to the app's receiver, as the SDK's message broadcast. */
	public static void showMessage(Context context, PushMessage message) {
		Intent intent = new Intent(f.f);
		intent.setPackage(context.getPackageName());
		intent.putExtra(f.u, message.content);
		intent.putExtra(f.x, message.extras);
		context.sendBroadcast(intent);
	}
}
