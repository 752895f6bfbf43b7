/*
 * Moves the file screen's progress bar on the UI thread to the progress value reported by
 * FileOpenCallback.
 */
package cn.telveno.doctor.activity;

class ProgressUpdateTask implements Runnable {
	final FileOpenCallback owner;
	final int progress;

	ProgressUpdateTask(FileOpenCallback owner, int progress) {
		this.owner = owner;
		this.progress = progress;
	}

	@Override
	public void run() {
		owner.activity.progressBar.setProgress(progress);
	}
}
