package cn.jpush.android.service;

/** Stand-in for the push SDK's report settings: kept, with no server to report to. */
public class ServiceControl {

	static int interval;
	static int batchSize;
	static String reportHost;
	static String reportPath;

	public static void updateInterval(int value) {
		interval = value;
	}

	public static void setBatchSize(int value) {
		batchSize = value;
	}

	public static void setReportHost(String value) {
		reportHost = value;
	}

	public static void setReportPath(String value) {
		reportPath = value;
	}
}
