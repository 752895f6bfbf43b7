package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the map SDK's initializer: the plain map stand-in needs no key check or native setup. */
public class SDKInitializer {

	public static void initialize(Context context) {
		// Nothing to load: the map stand-in draws no tiles and checks no key, so it never sends
		// the "permission check error" or "network error" broadcasts.
	}
}
