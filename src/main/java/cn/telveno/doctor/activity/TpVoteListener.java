/*
 * Applies a vote list reply to MyTPActivity. Code "0" takes data.vote into voteList, replacing it
 * when clearList is true and appending otherwise, then sets the empty layout's visibility and
 * redraws. Code "1" toasts the server's info. Every reply and failure dismisses the loading
 * dialog, stops both list indicators and clears isLoading.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.entity.TPDetailInfo;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class TpVoteListener implements IHttpResponseListener {
    final MyTPActivity activity;
    final boolean clearList;

    TpVoteListener(MyTPActivity activity, boolean clearList) {
        this.activity = activity;
        this.clearList = clearList;
    }

    @Override
    public void SucceedParseBean(Object obj) {
        TPDetailInfo info = (TPDetailInfo) obj;
        handleVoteResult(info);
    }

    @Override
    public void FailedParseBean(String error) {
        activity.loadingDialog.dismiss();
        activity.isLoading = false;
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        AppUtils.showToast(activity, "请检查您的网络连接！");
    }

    public void handleVoteResult(TPDetailInfo info) {
        activity.loadingDialog.dismiss();
        if (TextUtils.equals("0", info.getCode())) {
            if (this.clearList == true) {
                activity.voteList.clear();
            }
            activity.loadedList = info.getData().getVote();
            activity.voteList.addAll(activity.loadedList);
            // The empty layout follows the merged list, so an empty appended page does not hide
            // existing votes.
            if (activity.voteList.size() > 0) {
                activity.emptyLayout.setVisibility(View.GONE);
            } else {
                activity.emptyLayout.setVisibility(View.VISIBLE);
            }
            activity.adapter.notifyDataSetChanged();
        } else if (TextUtils.equals("1", info.getCode())) {
            AppUtils.showToast(activity, info.getInfo());
        }
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        activity.isLoading = false;
    }
}
