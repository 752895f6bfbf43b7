/*
 * Requests the activity's current page with 12 items and ends the loading indicator; it does
 * nothing once the activity is finishing.
 */
package cn.telveno.doctor.activity;

class LoadMoreTask implements Runnable {
	final SelfAllMDTListActivity activity;

	LoadMoreTask(SelfAllMDTListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity == null || activity.isFinishing()) {
			return;
		}

		activity.requestList(activity.currentPage, 12);

		activity.refreshLayout.setLoading(false);
	}
}
