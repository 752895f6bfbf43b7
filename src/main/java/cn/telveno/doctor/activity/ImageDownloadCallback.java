/*
 * Receives the chat SDK's progress and result events for a big-image download. Each event is
 * handed to the UI thread as its own task: one for success, one for failure, and one for progress
 * that carries the download label and the progress value.
 */
package cn.telveno.doctor.activity;

import com.easemob.EMCallBack;

/**
 * 大图下载回调：结果在主线程显示
 */
class ImageDownloadCallback implements EMCallBack {
	final ShowBigImage activity;

	ImageDownloadCallback(ShowBigImage activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new ImageLoadTask(this));
	}

	@Override
	public void onError(int code, String message) {
		activity.runOnUiThread(new ImageLoadFailTask(this));
	}

	@Override
	public void onProgress(int progress, String status) {
		String text = activity.getResources().getString(cn.telveno.doctor.R.string.Download_the_pictures);
		activity.runOnUiThread(new ProgressMessageTask(this, text, progress));
	}
}
