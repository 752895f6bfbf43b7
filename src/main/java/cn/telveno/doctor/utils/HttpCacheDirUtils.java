package cn.telveno.doctor.utils;

/**
 * The folder HttpManager keeps its cached responses in.
 */
public class HttpCacheDirUtils {

	public static String getSdcardPath() {
		// The app's own folder, ending with "/", possibly in internal storage.
		return AppUtils.getAppDir();
	}
}
