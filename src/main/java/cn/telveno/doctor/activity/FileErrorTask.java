/*
 * Runs on the UI thread after a file download error. It deletes any local file, shows the
 * load-failure text followed by the error message, and closes the file screen.
 */
package cn.telveno.doctor.activity;

import android.widget.Toast;

import cn.telveno.doctor.R;

class FileErrorTask implements Runnable {
	final FileOpenCallback owner;
	final String message;

	FileErrorTask(FileOpenCallback owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		// Deletion is skipped when no local file is set, it does not exist, or it is not a regular
		// file.
		if (owner.activity.localFile != null && owner.activity.localFile.exists()
				&& owner.activity.localFile.isFile())
			owner.activity.localFile.delete();

		String st1 = owner.activity.getResources().getString(R.string.Failed_to_load_file);
		Toast.makeText(owner.activity, st1 + message, Toast.LENGTH_SHORT).show();
		owner.activity.finish();
	}
}
