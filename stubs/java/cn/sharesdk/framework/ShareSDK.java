package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for the sharing SDK's entry point: the sharing stand-in needs no set-up. */
public class ShareSDK {

	public static void initSDK(Context context) {
		// No platform keys or clients to load: sharing is only recorded (see OnekeyShare).
	}
}
