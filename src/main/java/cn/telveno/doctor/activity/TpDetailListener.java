/*
 * Receives a page of doctors and votes for OnlineTPActivity. Code "0" replaces or appends both
 * lists depending on refresh, then updates the adapter and the empty layout; code "1" shows the
 * server info. Every outcome, including a failed request, dismisses the loading dialog, stops the
 * list's refresh and load-more indicators, and clears loading.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.text.TextUtils;

import cn.telveno.doctor.entity.TPDetailInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

class TpDetailListener implements HttpManager.IHttpResponseListener {
    final OnlineTPActivity activity;
    /**
     * True for a refresh, which clears doctors and votes before the page is added.
     */
    final boolean refresh;

    TpDetailListener(final OnlineTPActivity onlineTPActivity, boolean refresh) {
        this.activity = onlineTPActivity;
        this.refresh = refresh;
    }

    @Override
    public void SucceedParseBean(Object obj) {
        handleTpDetail((TPDetailInfo) obj);
    }

    public void handleTpDetail(TPDetailInfo tPDetailInfo) {
        this.activity.loadingDialog.dismiss();
        if (TextUtils.equals("0", tPDetailInfo.getCode())) {
            if (this.refresh) {
                this.activity.doctors.clear();
                this.activity.votes.clear();
            }
            // pageData keeps only this page's doctors; votes are added to their own list beside
            // them.
            this.activity.pageData = tPDetailInfo.getData().getDoctor();
            this.activity.doctors.addAll(this.activity.pageData);
            this.activity.votes.addAll(tPDetailInfo.getData().getVote());
            // The empty layout depends on doctors alone, even if votes arrived.
            if (this.activity.doctors.size() > 0) {
                this.activity.emptyLayout.setVisibility(View.GONE);
            } else {
                this.activity.emptyLayout.setVisibility(View.VISIBLE);
            }
            this.activity.adapter.notifyDataSetChanged();
        } else if (TextUtils.equals("1", tPDetailInfo.getCode())) {
            AppUtils.showToast(this.activity, tPDetailInfo.getInfo());
        }
        this.activity.listView.onRefreshComplete();
        this.activity.listView.onLoadComplete();
        this.activity.loading = false;
    }

    @Override
    public void FailedParseBean(String s) {
        this.activity.loadingDialog.dismiss();
        this.activity.loading = false;
        this.activity.listView.onRefreshComplete();
        this.activity.listView.onLoadComplete();
        AppUtils.showToast(this.activity, "请检查您的网络连接！");
    }
}
