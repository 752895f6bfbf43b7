package cn.telveno.doctor.fragment;

import cn.telveno.doctor.view.RefreshListener;

/**
 * Pages the transfer list in steps of 15 and skips any request while one is running.
 */
class ToSelfRefreshListener implements RefreshListener {

    final ToSelfFragment fragment;

    ToSelfRefreshListener(final ToSelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.loading) {
            fragment.loading = true;
            // A refresh starts again from page 1 and replaces the list.
            fragment.page = 1;
            fragment.requestList(fragment.page + "",
                    15 + "", true);
        }
    }

    @Override
    public void onLoadMore() {
        if (!fragment.loading) {
            fragment.loading = true;
            // Fewer than 15 items means there is no further page. The indicator stops and loading
            // is released.
            if (fragment.dataList.size() >= 15) {
                // The next page follows the rows already held, so a failed request is asked for again.
                fragment.page = fragment.dataList.size() / 15 + 1;
                fragment.requestList(fragment.page + "",
                        15 + "", false);
            } else {
                fragment.listView.stopLoadMore();
                fragment.loading = false;
            }
        }
    }
}
