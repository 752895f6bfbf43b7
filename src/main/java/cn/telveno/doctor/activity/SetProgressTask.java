/*
 * Sets the download holder's progress bar to the value captured when this task was created.
 */
package cn.telveno.doctor.activity;

class SetProgressTask implements Runnable {
	final DownloadController owner;
	final int progress;

	SetProgressTask(DownloadController owner, int progress) {
		this.owner = owner;
		this.progress = progress;
	}

	@Override
	public void run() {
		owner.holder.progressBar.setProgress(progress);
	}
}
