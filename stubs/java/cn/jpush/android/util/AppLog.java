package cn.jpush.android.util;

import android.util.Log;

/** Stand-in for the push SDK's logger. The callers' no-argument calls carry no message, so they write nothing. */
public class AppLog {

	public static void verbose() {
	}

	public static void debug() {
	}

	public static void info() {
	}

	public static void warn() {
	}

	public static void error() {
	}

	public static void trace() {
	}

	public static void warnWithTrace() {
	}

	public static void errorWithTrace() {
	}

	public static void logVerbose() {
	}

	public static void logDebug() {
	}

	public static void logWarn() {
	}

	public static void logError() {
	}

	public static void logException() {
	}

	public static void logFailure() {
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}
}
