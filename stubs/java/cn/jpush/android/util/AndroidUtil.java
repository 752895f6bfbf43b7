package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Stand-in for the push SDK's package checks. */
public class AndroidUtil {

	/** Whether a receiver handles the action (in this app only, when ownPackage). */
	public static boolean hasReceiver(Context context, String action, boolean ownPackage) {
		Intent intent = new Intent(action);
		if (ownPackage) {
			intent.setPackage(context.getPackageName());
		}
		return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
	}

	/** Whether the installed package has the given version name. */
	public static boolean checkSession(Context context, String packageName, String versionName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return versionName.equals(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Notification clicks are always allowed. */
	public static boolean isClickAllowed(Context context) {
		return true;
	}

	public static void onReceiverMissing(Context context) {
		// The caller has already logged it; the stand-in has nothing to repair.
	}
}
