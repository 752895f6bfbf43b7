package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

/** Stand-in for the push SDK's background service: holds the push settings that the SDK files read and write; the connection settings are dropped, as there is no push server to connect to. */
public class PushService extends Service {

	public static boolean serviceStarted;
	public static boolean serviceEnabled = true;
	public static boolean reconnectOnNetwork;
	public static boolean debugEnabled;
	public static boolean reportEnabled;
	public static boolean statsEnabled;
	public static boolean storageEnabled;
	public static boolean silentMode;
	public static long localTimeSeconds;
	public static long serverTimeSeconds;
	public static long localSyncSeconds;
	public static long localTimeBase;
	public static long serverTimeBase;
	public static long serverTimeOffset;
	public static int connectTimeout;
	public static int heartbeatInterval;
	public static int retryCount;
	public static String serverHost;
	public static String userAgent;
	private static long startTime;

	@Override
	public void onCreate() {
		super.onCreate();
		serviceStarted = true;
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onDestroy() {
		serviceStarted = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static boolean isPushEnabled() {
		return serviceEnabled;
	}

	/** When the service was last created (ms), or 0. */
	public static long getStartTime(Context context) {
		return startTime;
	}

	/** The service is known to the push side by the device's registration id. */
	public static String getServiceId(Context context) {
		return JPushInterface.getRegistrationID(context);
	}

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	public static void setServerHost(String host) {
	}

	public static void setBackupHost(String host) {
	}

	public static void setReportUrl(String url) {
	}

	public static void setStatsUrl(String url) {
	}

	public static void setPort(int value) {
	}

	public static void setConnectTimeout(int value) {
	}

	public static void setMaxRetries(int value) {
	}

	public static void setReconnectDelay(int value) {
	}

	public static void setKeepAlive(boolean value) {
	}

	public static void setLocationEnabled(boolean value) {
	}

	public static void setWifiOnly(boolean value) {
	}
}
