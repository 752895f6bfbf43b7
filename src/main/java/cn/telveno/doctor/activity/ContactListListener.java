/*
 * Receives the contact list for OnlineConstactActivity from HttpManager. A parsed FriendInfo goes
 * to handleFriendInfo. Both handleFriendInfo and FailedParseBean dismiss the loading dialog, clear
 * loading, and end the list's refresh and load-more indicators.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import cn.telveno.doctor.entity.FriendInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

class ContactListListener implements HttpManager.IHttpResponseListener {
    final OnlineConstactActivity activity;
    /**
     * True for a refresh, which clears dataList before adding the page; false appends the page
     * after the earlier rows.
     */
    final boolean refresh;

    ContactListListener(OnlineConstactActivity onlineConstactActivity, boolean refresh) {
        this.activity = onlineConstactActivity;
        this.refresh = refresh;
    }

    @Override
    public void SucceedParseBean(Object obj) {
        handleFriendInfo((FriendInfo) obj);
    }

    /**
     * A code of "1" shows the info text. A code of "0" replaces or appends the data depending on
     * refresh, and also clears autoLoad. Every code resets loading and stops both list indicators.
     */
    public void handleFriendInfo(FriendInfo friendInfo) {
        // The dialog is dismissed first, so it closes for every parsed reply, whatever its code.
        this.activity.loadingDialog.dismiss();
        if ("1".equals(friendInfo.code)) {
            AppUtils.showToast(this.activity, friendInfo.info);
            this.activity.loading = false;
            this.activity.listView.onRefreshComplete();
            this.activity.listView.onLoadComplete();
        } else {
            if ("0".equals(friendInfo.code)) {
                // messageList holds only this page, while dataList accumulates every page loaded
                // since the last refresh.
                this.activity.messageList = friendInfo.data;
                if (this.refresh) {
                    this.activity.dataList.clear();
                }
                this.activity.dataList.addAll(friendInfo.data);
                // Emptiness is judged on the combined list, so an empty page that follows earlier
                // rows keeps the empty layout hidden.
                if (this.activity.dataList.size() > 0) {
                    this.activity.emptyLayout.setVisibility(View.GONE);
                } else {
                    this.activity.emptyLayout.setVisibility(View.VISIBLE);
                }
                this.activity.baseAdapter.notifyDataSetChanged();
                this.activity.autoLoad = false;
            }
            this.activity.loading = false;
            this.activity.listView.onRefreshComplete();
            this.activity.listView.onLoadComplete();
        }
    }

    /**
     * A failed request shows a load-failure toast, then does the same cleanup as a parsed reply.
     */
    @Override
    public void FailedParseBean(String obj) {
        AppUtils.showToast(this.activity, "获取数据失败！");
        this.activity.loadingDialog.dismiss();
        this.activity.loading = false;
        this.activity.listView.onRefreshComplete();
        this.activity.listView.onLoadComplete();
    }
}
