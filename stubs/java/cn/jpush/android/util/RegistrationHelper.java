package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.f;

/** Stand-in for the push SDK's registration notice: tells the app's receivers that the device is registered. */
public class RegistrationHelper {

	public static void onRegistered(Context context) {
		Intent intent = new Intent(f.b);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
