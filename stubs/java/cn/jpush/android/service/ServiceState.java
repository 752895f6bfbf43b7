package cn.jpush.android.service;

/** Stand-in for the push SDK's service state. */
public class ServiceState {

	public static boolean networkConnected;
}
