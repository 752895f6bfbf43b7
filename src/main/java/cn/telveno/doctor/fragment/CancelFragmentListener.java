/*
 * Handles the reply to one CancelFragement list request. A success code stores the returned page
 * in loadedItems, merges it into the fragment's items list, redraws the adapter and shows the
 * empty layout only when nothing is held. A failure code toasts the server message. Every outcome,
 * including a network failure, dismisses the loading dialog, clears the loading flag and stops
 * both list gestures, so the next refresh or load-more is not blocked.
 */
package cn.telveno.doctor.fragment;

import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.entity.HosiAdmisBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class CancelFragmentListener implements IHttpResponseListener {
    final CancelFragement fragment;
    /**
     * True for a pull-to-refresh: the held items are cleared first, so the reply replaces them
     * instead of being appended.
     */
    final boolean refresh;

    CancelFragmentListener(CancelFragement fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void SucceedParseBean(Object Bean) {
        handleResponse((HosiAdmisBean) Bean);
    }

    public void handleResponse(HosiAdmisBean result) {
        fragment.loadingDialog.dismiss();
        if (TextUtils.equals("" + TypeEnum.SUCCESS.getValue(), result.getCode())) {
            fragment.loadedItems = result.getData();
            if (refresh)
                fragment.items.clear();
            fragment.items.addAll(result.getData());
            fragment.adapter.notifyDataSetChanged();
            if (fragment.items.size() > 0) {
                fragment.emptyLayout.setVisibility(View.GONE);
            } else {
                fragment.emptyLayout.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals("" + TypeEnum.FAILED.getValue(), result.getCode())) {
            AppUtils.showToast(fragment.activity, result.getInfo());
        }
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
