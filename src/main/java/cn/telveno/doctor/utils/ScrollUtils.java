/*
 * Reports whether the running platform is at least Honeycomb (API 11) or Jelly Bean (API 16).
 */
package cn.telveno.doctor.utils;

import android.os.Build;

/**
 * 系统版本判断
 */
public class ScrollUtils {

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
