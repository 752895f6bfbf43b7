/*
 * Drives paging for FriendAuditActivity in pages of 15. The loading flag lets only one request run
 * at a time, and FriendAuditCallback clears it when the reply arrives.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.view.ListRefreshListener;

class FriendAuditPagingListener implements ListRefreshListener {
    final FriendAuditActivity activity;

    FriendAuditPagingListener(FriendAuditActivity act) {
        activity = act;
    }

    @Override
    public void onRefresh() {
        if (!activity.loading) {
            activity.loading = true;
            activity.curPage = 1;
            // A refresh always restarts from page 1 and tells the callback to replace the shown
            // rows.
            activity.loadData("1", "15", true);
        }
    }

    @Override
    public void onLoadMore() {
        if (!activity.loading) {
            activity.loading = true;
            // A further page is requested only when at least 15 rows are shown. With fewer, the
            // last page is taken as reached, so the flag is cleared and the footer stopped at
            // once.
            if (activity.pendingUsers.size() >= 15) {
                activity.curPage++;
                activity.loadData(activity.curPage + "", "15", false);
            } else {
                activity.loading = false;
                activity.listView.stopLoadMore();
            }
        }
    }
}
