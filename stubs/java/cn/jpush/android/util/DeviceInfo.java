package cn.jpush.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import cn.jpush.android.PushConfig;
import cn.jpush.android.api.JPushInterface;

import java.security.MessageDigest;

/** Stand-in for the push SDK's device and account facts. */
public class DeviceInfo {

	/** The version of this push stand-in. */
	public static String getGlobalSdkVersion(Context context) {
		return "1.0";
	}

	public static String getDeviceId() {
		return Build.SERIAL;
	}

	public static String getManufacturer(Context context) {
		return Build.MANUFACTURER;
	}

	/** The user id the push server gives at registration: none without a server, so 0. */
	public static long getUid(Context context) {
		return 0;
	}

	public static String getAppKey(Context context) {
		return PushConfig.appKey;
	}

	/** The device's credential towards push: its registration id. */
	public static String getAuthToken(Context context) {
		return JPushInterface.getRegistrationID(context);
	}

	/** Lower-case hex MD5 of the text, or null when it can't be made. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static String encodeBytes(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean hasExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
