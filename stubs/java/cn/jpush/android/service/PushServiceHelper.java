package cn.jpush.android.service;

import android.content.Context;
import android.os.Bundle;

/** Stand-in for the push SDK's service helper: no push server, so connecting, heartbeats and server requests go nowhere. */
public class PushServiceHelper {

	public static void scheduleConnect(Context context, int delayMillis) {
	}

	public static void sendHeartbeat(Context context) {
	}

	public static void handleRemoteRequest(Context context, Bundle request) {
	}

	public static void onNetworkConnected(Context context) {
	}

	public static void onNetworkDisconnected(Context context) {
	}

	/** Notification clicks are never ignored. */
	public static boolean shouldIgnoreClick(Context context) {
		return false;
	}

	public static void reportEvent(String messageId, int code, Context context) {
		ReportHelper.report(messageId, code, context);
	}
}
