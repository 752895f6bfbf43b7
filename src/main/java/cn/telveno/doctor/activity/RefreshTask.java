/*
 * Handles pull-to-refresh: empties and redraws the displayed list, requests the current page of 12
 * again, stops the refresh indicator and shows a latest-data tip. It does nothing once the
 * activity is finishing.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.utils.AppUtils;

class RefreshTask implements Runnable {
	final SelfAllMDTListActivity activity;

	RefreshTask(SelfAllMDTListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity == null || activity.isFinishing()) {
			return;
		}

		activity.displayList.clear();
		activity.listAdapter.notifyDataSetChanged();
		activity.requestList(activity.currentPage, 12);

		activity.refreshLayout.setRefreshing(false);
		AppUtils.showTip(activity, "已是最新的数据");
	}
}
