/*
 * Lazily creates one process-wide manager. It picks a log folder, on external storage when that is
 * mounted and in the app's files directory otherwise, and starts a LogcatRecorder that writes
 * there, filtered by this process id.
 */
package cn.telveno.doctor.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class LogFileManager {

	private static String appFolderName = "aaa_rain_doctor";
	private static LogFileManager instance = null;
	private static String logDir;
	private int pid;

	private LogcatRecorder recorder = null;

	private LogFileManager(Context context) {
		initLogDir(context);
		pid = android.os.Process.myPid();
	}

	public void initLogDir(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + appFolderName;
		} else {
			logDir = context.getFilesDir().getAbsolutePath() + File.separator + appFolderName;
		}

		File dirFile = new File(logDir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
	}

	public static LogFileManager getInstance(Context context) {
		// Later calls return the first instance and ignore their context argument.
		if (instance == null) {
			instance = new LogFileManager(context);
		}
		return instance;
	}

	public void startRecording() {
		// One recorder per manager; the recorder opens its output file when it is constructed.
		if (recorder == null) {
			recorder = new LogcatRecorder(this, String.valueOf(pid), logDir);
		}
		recorder.start();
	}
}
