/*
 * Applies the server reply for a page of WaitFragment's list. A success code clears list first
 * when refreshing, appends the page, notifies the adapter and shows the empty view only when
 * nothing is left. A failure code shows the server's info text. The parsed-reply path and the
 * network-failure path both dismiss the loading dialog, reset loading and stop both list
 * indicators.
 */
package cn.telveno.doctor.fragment;

import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.entity.HosiAdmisBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

class WaitListResponseListener implements HttpManager.IHttpResponseListener {

    final WaitFragment fragment;
    /**
     * True when the reply replaces the shown rows, false when the page is appended after them.
     */
    final boolean refresh;

    WaitListResponseListener(final WaitFragment fragment, final boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void SucceedParseBean(Object base) {
        handleListResult((HosiAdmisBean) base);
    }

    public void handleListResult(HosiAdmisBean bean) {
        fragment.loadingDialog.dismiss();
        // The enum value is compared as a string. Any other code leaves the list untouched and
        // shows no message, though cleanup still follows.
        if (TextUtils.equals(TypeEnum.SUCCESS.getValue() + "", bean.getCode())) {
            // dataList keeps just this page, while list holds every row the adapter shows.
            fragment.dataList = bean.getData();
            if (refresh) {
                fragment.list.clear();
            }
            fragment.list.addAll(bean.getData());
            fragment.adapter.notifyDataSetChanged();
            if (fragment.list.size() > 0) {
                fragment.emptyView.setVisibility(View.GONE);
            } else {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals(TypeEnum.FAILED.getValue() + "", bean.getCode())) {
            AppUtils.showToast(fragment.context, bean.getInfo());
        }
        fragment.loading = false;
        fragment.listView.stopLoadMore();
        fragment.listView.stopRefresh();
    }

    @Override
    public void FailedParseBean(String errorMsg) {
        fragment.loadingDialog.dismiss();
        AppUtils.showToast(fragment.context, "网络错误");
        fragment.loading = false;
        fragment.listView.stopLoadMore();
        fragment.listView.stopRefresh();
    }
}
