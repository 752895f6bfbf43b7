/*
 * Handles the server reply for one page of ConfirmFragment's list. A success code replaces or
 * extends the fragment's items, refreshes the adapter and shows or hides the empty layout, while a
 * failure code shows the server's info text. The parsed-reply path and the network-failure path
 * both dismiss the loading dialog, reset the fragment's loading flag and stop both list
 * indicators.
 */
package cn.telveno.doctor.fragment;

import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.entity.HosiAdmisBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

class ConfirmListResponseListener implements HttpManager.IHttpResponseListener {

    final ConfirmFragment fragment;
    /**
     * True when the reply should replace what is shown: the current items are cleared before the
     * new page is added. False appends the page.
     */
    final boolean refresh;

    ConfirmListResponseListener(final ConfirmFragment fragment, final boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void SucceedParseBean(Object base) {
        handleListResult((HosiAdmisBean) base);
    }

    public void handleListResult(HosiAdmisBean bean) {
        fragment.loadingDialog.dismiss();
        // The enum value is turned into a string to match getCode(). A code matching neither
        // SUCCESS nor FAILED changes nothing and shows nothing, but the cleanup below still runs.
        if (TextUtils.equals(TypeEnum.SUCCESS.getValue() + "", bean.getCode())) {
            // loadedItems keeps only this latest page, while items holds every row the adapter
            // shows.
            fragment.loadedItems = bean.getData();
            if (refresh) {
                fragment.items.clear();
            }
            fragment.items.addAll(bean.getData());
            fragment.adapter.notifyDataSetChanged();
            if (fragment.items.size() > 0) {
                fragment.emptyLayout.setVisibility(View.GONE);
            } else {
                fragment.emptyLayout.setVisibility(View.VISIBLE);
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
        AppUtils.showToast(fragment.context, "网络错误");
        fragment.loadingDialog.dismiss();
        fragment.loading = false;
        fragment.listView.stopLoadMore();
        fragment.listView.stopRefresh();
    }
}
