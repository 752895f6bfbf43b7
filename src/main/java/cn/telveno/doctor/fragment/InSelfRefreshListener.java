package cn.telveno.doctor.fragment;

import cn.telveno.doctor.view.RefreshListener;

/**
 * Pull-to-refresh and load-more for InSelfFragment, limited to one request at a time through
 * fragment.loading.
 */
class InSelfRefreshListener implements RefreshListener {
    final InSelfFragment fragment;

    InSelfRefreshListener(InSelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.loading) return;
        fragment.loading = true;
        fragment.page = 1;
        fragment.loadPage("1", "15", true);
    }

    @Override
    public void onLoadMore() {
        if (fragment.loading) return;
        fragment.loading = true;
        // Another page is asked for only when cachedInfos holds at least 15 rows, i.e. the last
        // page came back full. The next page follows the rows already held, so a failed request
        // is asked for again.
        if (fragment.cachedInfos.size() >= 15) {
            fragment.page = fragment.cachedInfos.size() / 15 + 1;
            fragment.loadPage(fragment.page + "", "15", false);
        } else {
            fragment.listView.stopLoadMore();
            fragment.loading = false;
        }
    }
}
