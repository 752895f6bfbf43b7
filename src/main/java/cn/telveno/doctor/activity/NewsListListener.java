/*
 * Receives a news page for NewsActivity. A success code replaces or appends newsList depending on
 * refresh, then updates the adapter and the empty layout; the failure code shows the server info.
 * Every outcome, including a failed request, clears loading and stops both indicators of
 * refreshLayout.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.text.TextUtils;

import cn.telveno.doctor.entity.NewsBean;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

class NewsListListener implements HttpManager.IHttpResponseListener {
    final NewsActivity activity;
    /**
     * True for a refresh, which clears newsList first; false appends the page to what is already
     * there.
     */
    final boolean refresh;

    NewsListListener(NewsActivity newsActivity, boolean refresh) {
        this.activity = newsActivity;
        this.refresh = refresh;
    }

    @Override
    public void SucceedParseBean(Object obj) {
        handleNewsResult((NewsBean) obj);
    }

    public void handleNewsResult(NewsBean newsBean) {
        if (TextUtils.equals(TypeEnum.SUCCESS.getValue() + "", newsBean.getCode())) {
            // pageItems holds only this page, while newsList accumulates pages.
            this.activity.pageItems = newsBean.getData();
            if (this.refresh) {
                this.activity.newsList.clear();
            }
            this.activity.newsList.addAll(newsBean.getData());
            this.activity.newsAdapter.notifyDataSetChanged();
            // The empty layout follows the combined list, not the page alone.
            if (this.activity.newsList.size() > 0) {
                this.activity.emptyLayout.setVisibility(View.GONE);
            } else {
                this.activity.emptyLayout.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals(TypeEnum.FAILED.getValue() + "", newsBean.getCode())) {
            AppUtils.showToast(this.activity, newsBean.getInfo());
        }
        this.activity.loading = false;
        this.activity.refreshLayout.setLoading(false);
        this.activity.refreshLayout.setRefreshing(false);
    }

    @Override
    public void FailedParseBean(String obj) {
        this.activity.loading = false;
        this.activity.refreshLayout.setLoading(false);
        this.activity.refreshLayout.setRefreshing(false);
        AppUtils.showToast(this.activity, "网络错误！");
    }
}
