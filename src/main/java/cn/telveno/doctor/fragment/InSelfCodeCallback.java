/*
 * Receives the raw JSON reply for a page of ToSelfFragment's list through an xUtils request
 * callback. A successful reply is parsed with Gson. Code "0" refreshes or extends dataList, sets
 * the empty view and installs a new InSelfAdapter, and any other code shows a toast. Both
 * callbacks dismiss the loading dialog, clear the fragment's loading flag and stop the refresh and
 * load-more indicators.
 */
package cn.telveno.doctor.fragment;

import android.view.View;

import cn.telveno.doctor.adapter.InSelfAdapter;
import cn.telveno.doctor.entity.InSelfCodeData;
import cn.telveno.doctor.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class InSelfCodeCallback extends RequestCallBack<String> {

    final ToSelfFragment fragment;
    /**
     * True when the reply replaces the shown rows, false when it is appended to them.
     */
    final boolean refresh;

    InSelfCodeCallback(final ToSelfFragment fragment, final boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        // Clearing loading lets the next refresh or load-more run after a failure; both
        // indicators stop.
        fragment.loadingDialog.dismiss();
        fragment.loading = false;
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        fragment.loadingDialog.dismiss();
        String result = responseInfo.result;
        Gson gson = new Gson();
        // Gson builds InSelfCodeData straight from the response text, and the code is then
        // compared with the string "0".
        InSelfCodeData bean = gson.fromJson(result, InSelfCodeData.class);
        if ("0".equals(bean.getCode())) {
            // infos holds only this page, while dataList collects every row the adapter shows.
            fragment.infos = bean.getData();
            // A refresh replaces the list. Otherwise the new page is appended.
            if (refresh) {
                fragment.dataList.clear();
                fragment.dataList.addAll(fragment.infos);
            } else {
                fragment.dataList.addAll(fragment.infos);
            }
            if (fragment.dataList.size() > 0) {
                fragment.emptyView.setVisibility(View.GONE);
            } else {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
            // A new adapter is set each time; after a load-more the list goes back to where it was.
            int position = fragment.listView.getFirstVisiblePosition();
            fragment.adapter = new InSelfAdapter(fragment.context, fragment.dataList);
            fragment.listView.setAdapter(fragment.adapter);
            if (!refresh) {
                fragment.listView.setSelection(position);
            }
        } else {
            AppUtils.showToast(fragment.getActivity(), "服务器异常");
        }
        fragment.loading = false;
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
    }
}
