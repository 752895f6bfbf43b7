/*
 * Applies one page of the user's collected news to MyCollectionNewsActivity. With clearFirst true
 * the reply replaces dataList, and with false it is appended as a further page. Whatever the
 * outcome, isLoading is cleared and both the load-more and refresh indicators are stopped.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.entity.NewsBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager.IHttpResponseListener;
import cn.telveno.doctor.utils.AppUtils;

class NewsCollectionListener implements IHttpResponseListener {
    final MyCollectionNewsActivity activity;
    final boolean clearFirst;

    NewsCollectionListener(MyCollectionNewsActivity activity, boolean clearFirst) {
        this.activity = activity;
        this.clearFirst = clearFirst;
    }

    @Override
    public void SucceedParseBean(Object obj) {
        NewsBean bean = (NewsBean) obj;
        handleCollectionList(bean);
    }

    @Override
    public void FailedParseBean(String error) {
        // A failed load-more gives its page back, so the next one asks for it again.
        if (!clearFirst) activity.curPage--;
        activity.isLoading = false;
        activity.refreshLayout.setLoading(false);
        activity.refreshLayout.setRefreshing(false);
        AppUtils.showToast(activity, "网络错误！");
    }

    public void handleCollectionList(NewsBean newsBean) {
        // The SUCCESS enum value is turned into a string to match the string code. A code that
        // matches neither SUCCESS nor FAILED changes no data and keeps curPage.
        if (TextUtils.equals("" + TypeEnum.SUCCESS.getValue(),
                newsBean.getCode())) {
            activity.tempList = newsBean.getData();
            if (this.clearFirst == true) {
                activity.dataList.clear();
            }
            activity.dataList.addAll(activity.tempList);
            activity.adapter.notifyDataSetChanged();
            // The empty view follows the merged list. An empty first page shows it, while an empty
            // later page keeps the existing rows visible.
            if (activity.dataList.size() > 0) {
                activity.emptyView.setVisibility(View.GONE);
            } else {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals("" + TypeEnum.FAILED.getValue(),
                newsBean.getCode())) {
            // Example: a load-more for curPage 3 that returns FAILED sets curPage back to 2, as
            // the transport failure path does.
            if (!clearFirst) activity.curPage--;
            AppUtils.showToast(activity, newsBean.getInfo());
        }
        activity.isLoading = false;
        activity.refreshLayout.setLoading(false);
        activity.refreshLayout.setRefreshing(false);
    }
}
