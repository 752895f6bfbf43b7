/*
 * Redraws the doctor fragment's group list; LoadDoctorsTask runs it on the UI thread once the
 * groups have changed.
 */
package cn.telveno.doctor.fragment;

class NotifyAdapterTask implements Runnable {

	NotifyAdapterTask(LoadDoctorsTask task) {
		this.task = task;
	}

	public void run() {
		task.observer.fragment.groupAdapter.notifyDataSetChanged();

	}

	final LoadDoctorsTask task;
}
