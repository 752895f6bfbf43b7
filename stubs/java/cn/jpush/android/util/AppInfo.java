package cn.jpush.android.util;

/** Stand-in for the push SDK's installed-app record. */
public class AppInfo {

	public String label;
	public String packageName;
	public String versionName;
	public int versionCode;
}
