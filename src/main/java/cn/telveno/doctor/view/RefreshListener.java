package cn.telveno.doctor.view;

/**
 * Pull-down refresh and pull-up load callbacks of a list.
 */
public interface RefreshListener {
    void onRefresh();

    void onLoadMore();
}
