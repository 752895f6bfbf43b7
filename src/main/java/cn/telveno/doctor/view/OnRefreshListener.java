package cn.telveno.doctor.view;

/**
 * Told when the user pulls a SwipeRefreshLayout up at the end of its list
 * (SwipeRefreshLayout.setOnLoadListener).
 */
public interface OnRefreshListener {
    /**
     * The layout ignores further pulls until setLoading(false) is called.
     */
    void onLoadMore();
}
