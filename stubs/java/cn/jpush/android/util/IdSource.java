package cn.jpush.android.util;

/** Stand-in for the push SDK's list of where a device id came from. */
public enum IdSource {
	PREFERENCES, SETTINGS, EXTERNAL_FILE, FALLBACK, CREATED
}
