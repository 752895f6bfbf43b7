/*
 * Handles the reply to one NotifyFragment list request. A success code keeps the page in
 * pageItems, merges it into dataList (cleared first on a refresh), redraws the adapter and shows
 * the empty layout only when dataList is empty. A failure code toasts the server message. Both
 * this path and a network failure dismiss the dialog, clear the loading flag and stop refresh and
 * load-more.
 */
package cn.telveno.doctor.fragment;

import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.entity.HosiAdmisBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class NotifyListener implements IHttpResponseListener {
    final NotifyFragment fragment;
    /**
     * True when the request came from a pull-to-refresh, so the held rows are dropped before the
     * new page is added.
     */
    final boolean refresh;

    NotifyListener(NotifyFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void SucceedParseBean(Object Bean) {
        handleResult((HosiAdmisBean) Bean);
    }

    public void handleResult(HosiAdmisBean result) {
        fragment.loadingDialog.dismiss();
        if (TextUtils.equals("" + TypeEnum.SUCCESS.getValue(), result.getCode())) {
            fragment.pageItems = result.getData();
            if (refresh)
                fragment.dataList.clear();
            fragment.dataList.addAll(result.getData());
            fragment.adapter.notifyDataSetChanged();
            if (fragment.dataList.size() > 0) {
                fragment.emptyLayout.setVisibility(View.GONE);
            } else {
                fragment.emptyLayout.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals("" + TypeEnum.FAILED.getValue(), result.getCode())) {
            AppUtils.showToast(fragment.activity, result.getInfo());
        }
        // A code that is neither success nor failure changes nothing on screen, but these resets
        // still run.
        fragment.loading = false;
        fragment.listView.stopLoadMore();
        fragment.listView.stopRefresh();
    }

    @Override
    public void FailedParseBean(String msg) {
        AppUtils.showToast(fragment.activity, "网络错误");
        fragment.loadingDialog.dismiss();
        fragment.loading = false;
        fragment.listView.stopLoadMore();
        fragment.listView.stopRefresh();
    }
}
