package cn.telveno.doctor.view;

/**
 * Told when the user pulls a SwipeRefreshLayout down at the top of its list
 * (SwipeRefreshLayout.setOnRefreshListener).
 */
public interface OnLoadListener {
    /**
     * The layout ignores further pulls until setRefreshing(false) is called.
     */
    void onRefresh();
}
