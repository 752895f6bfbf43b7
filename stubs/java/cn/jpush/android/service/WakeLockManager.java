package cn.jpush.android.service;

import android.os.PowerManager;

/** Stand-in for the push SDK's holder of its wake lock. */
public class WakeLockManager {

	private static final WakeLockManager INSTANCE = new WakeLockManager();
	private PowerManager.WakeLock wakeLock;

	public static WakeLockManager getInstance() {
		return INSTANCE;
	}

	public PowerManager.WakeLock getWakeLock() {
		return wakeLock;
	}

	public void setWakeLock(PowerManager.WakeLock wakeLock) {
		this.wakeLock = wakeLock;
	}
}
