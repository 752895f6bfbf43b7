/*
 * After a download succeeds, hands the local file to FileUtils.openFile and then closes the
 * download screen.
 */
package cn.telveno.doctor.activity;

import com.easemob.util.FileUtils;

class FileOpenTask implements Runnable {
	final FileOpenCallback callback;

	FileOpenTask(FileOpenCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		FileUtils.openFile(callback.activity.localFile,
				callback.activity);
		callback.activity.finish();
	}
}
