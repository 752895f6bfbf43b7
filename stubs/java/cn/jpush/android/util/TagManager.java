package cn.jpush.android.util;

/** Stand-in for the push SDK's tag holder: keeps the device's tags (no server to send them to). */
public class TagManager {

	static String tags;

	public static void setTags(String value) {
		tags = value;
	}
}
