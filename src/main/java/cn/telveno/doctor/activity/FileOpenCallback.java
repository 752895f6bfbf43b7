/*
 * Moves download callbacks for ShowNormalFileActivity onto the UI thread, because each task
 * touches views. Success opens the file, progress moves the bar, and an error cleans up and closes
 * the screen.
 */
package cn.telveno.doctor.activity;

import com.easemob.EMCallBack;

class FileOpenCallback implements EMCallBack {
	final ShowNormalFileActivity activity;

	FileOpenCallback(ShowNormalFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new FileOpenTask(this));
	}

	@Override
	public void onProgress(int progress, String status) {
		activity.runOnUiThread(new ProgressUpdateTask(this, progress));
	}

	@Override
	public void onError(int code, String message) {
		activity.runOnUiThread(new FileErrorTask(this, message));
	}
}
