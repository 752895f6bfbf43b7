/*
 * Reloads the MDT list from scratch. Unless the activity is finishing, it empties dataList and
 * redraws, requests activity.page, stops the refresh spinner and shows a message.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.utils.AppUtils;

class MdtListRefreshRunnable implements Runnable {
    final MyMdtListActivity activity;

    MdtListRefreshRunnable(MyMdtListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity != null && !activity.isFinishing()) {
            // dataList and adapter must already exist, since both are used without null checks.
            activity.dataList.clear();
            activity.adapter.notifyDataSetChanged();
            activity.requestPage(activity.page, 12);
            activity.refreshLayout.setRefreshing(false);
            AppUtils.showMessage(activity, "已是最新的数据");
        }
    }
}
