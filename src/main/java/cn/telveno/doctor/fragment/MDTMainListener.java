/*
 * Receives one page of MDTMainFragment's list. A success code stores the page in entityList,
 * appends it to entities and redraws the adapter; entities is cleared first on a refresh. The
 * refresh layout or the empty view is then shown, depending on whether anything is held. Any other
 * code shows the server message, and a null result shows nothing. Every path, including a
 * transport failure, stops both spinners, clears the loading flag and dismisses the dialog.
 */
package cn.telveno.doctor.fragment;

import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.entity.MDTManagerListEntity;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class MDTMainListener implements IHttpResponseListener {
    final MDTMainFragment fragment;
    /**
     * Set for a pull-to-refresh, so the reply replaces the held entities instead of being added to
     * them.
     */
    final boolean refresh;

    MDTMainListener(MDTMainFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void SucceedParseBean(Object Bean) {
        handleResult((MDTManagerListEntity) Bean);
    }

    public void handleResult(MDTManagerListEntity result) {
        if (result == null || !TextUtils.equals(result.getCode(), "" + TypeEnum.SUCCESS.getValue())) {
            if (result != null) {
                AppUtils.showMessage(fragment.activity,result.info);
            }
        } else {
            fragment.entityList = result.getData();
            if (refresh) {
                fragment.entities.clear();
            }
            fragment.entities.addAll(fragment.entityList);
            fragment.adapter.notifyDataSetChanged();
            if (fragment.entities.size() > 0) {
                fragment.refreshLayout.setVisibility(View.VISIBLE);
                fragment.emptyView.setVisibility(View.GONE);
            } else {
                fragment.refreshLayout.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        }
        // These resets run after both branches, so a rejected or null reply still frees the list
        // for the next gesture.
        fragment.refreshLayout.setRefreshing(false);
        fragment.refreshLayout.setLoading(false);
        fragment.loading = false;
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) { fragment.loadingDialog.dismiss(); }
    }

    @Override
    public void FailedParseBean(String msg) {
        // As on the success path, the dialog is dismissed only while the activity is still alive.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) { fragment.loadingDialog.dismiss(); }
        fragment.loading = false;
        fragment.refreshLayout.setRefreshing(false);
        fragment.refreshLayout.setLoading(false);
        AppUtils.showMessage(fragment.activity, "网络错误");
    }
}
