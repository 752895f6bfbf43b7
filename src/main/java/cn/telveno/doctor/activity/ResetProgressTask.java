/*
 * Hides the holder's download container, sets its progress bar to zero and calls startDownload
 * with the holder's stored url.
 */
package cn.telveno.doctor.activity;

import android.view.View;

class ResetProgressTask implements Runnable {
	final DownloadController owner;

	ResetProgressTask(DownloadController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.holder.container.setVisibility(View.GONE);
		owner.holder.progressBar.setProgress(0);
		owner.holder.startDownload(owner.holder.url);
	}
}
