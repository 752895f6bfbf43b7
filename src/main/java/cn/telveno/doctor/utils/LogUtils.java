/*
 * Static wrappers around android.util.Log under one tag. Each prints only when the level reaches
 * its threshold: 2 for debug and log, 3 for info, 5 for error and logThrowable.
 */
package cn.telveno.doctor.utils;

import android.util.Log;

/*
 * 自定义日志打印工具类
 */
public class LogUtils {
	
	private static String TAG = "xt";
	/**
	 * Starts at 0, below every threshold, so nothing prints until the level is raised.
	 */
	private static int logLevel = 0;
	private static long lastTimestamp = 0;
	private final static Object LOCK = new Object();
	
	/**
	 * The app's general log line: logged as debug, with the milliseconds since the previous one.
	 */
	public static void log(String message) {
		synchronized (LOCK) {
			long now = System.currentTimeMillis();
			if (logLevel >= 2) {
				Log.d(TAG, message + " (+" + (now - lastTimestamp) + "ms)");
			}
			// Updated even when nothing prints, so the next delta is measured from this call.
			lastTimestamp = now;
		}
	}

	public static void debug(String message) {
		// 只有级别大于等于2时才打印日志
		if (logLevel >= 2) {  
			Log.d(TAG, message); 
		}
	}

	public static void info(String message) {
		// 只有级别大于等于3时才打印日志
		if (logLevel >= 3) { 
			Log.i(TAG, message); 
		}
	}

	public static void error(String message) {
		// 只有级别大于等于5时才打印日志
		if (logLevel >= 5) { 
			Log.e(TAG, message); 
		}
	}
	
	public static void logThrowable(Throwable e) {
		if (logLevel >= 5) {
			Log.e(TAG, "", e);
		}
	}

}
