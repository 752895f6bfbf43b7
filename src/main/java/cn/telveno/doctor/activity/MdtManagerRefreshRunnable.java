/*
 * Refreshes the MDT list by emptying dataList and notifying the adapter before requestList, so the
 * reply appended by MdtManagerListListener replaces the old rows. It then stops the refresh
 * indicator and shows a message.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.utils.AppUtils;

class MdtManagerRefreshRunnable implements Runnable {
        final MDTManagerListActivity activity;
        MdtManagerRefreshRunnable(MDTManagerListActivity activity) {
            this.activity = activity;
        }
        @Override
        public void run() {
            activity.dataList.clear();
            activity.listAdapter.notifyDataSetChanged();
            activity.requestList(activity.curPage, 12);
            activity.refreshLayout.setRefreshing(false);
            AppUtils.showMessage(activity, "已是最新的数据");
        }
    }
