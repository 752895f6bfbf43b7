package cn.jpush.android.util;

/** Stand-in for the push SDK's tag holder: takes the device's tags and drops them (no server to send them to). */
public class TagManager {

	public static void setTags(String value) {
	}
}
