package cn.jpush.android.service;

/** Stand-in for the push SDK's report settings: taken and dropped, with no server to report to. */
public class ServiceControl {

	public static void updateInterval(int value) {
	}

	public static void setBatchSize(int value) {
	}

	public static void setReportHost(String value) {
	}

	public static void setReportPath(String value) {
	}
}
