package cn.telveno.doctor.utils;

/**
 * The folder HttpManager keeps its cached responses in.
 */
public class FileUtils2 {

	public static String getSdcardPath() {
		return AppUtils.getAppDir();
	}
}
