package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for the push SDK's download service: no push server sends packages to download, so no download ever waits. */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static boolean hasPendingTask() {
		return false;
	}

	public static void resume(Context context) {
		// Nothing waits (see hasPendingTask).
	}
}
