/*
 * Writes the value of the LoadData captured at construction into the pager's state, then has the
 * pager update its visibility.
 */
package cn.telveno.doctor.view;

class PagerDataRunnable implements Runnable {
    LoadingViewPager.LoadData data;
    final LoadingViewPager pager;

    PagerDataRunnable(LoadingViewPager pager) {
        this.pager = pager;
        this.data = pager.getLoadData();
    }

    @Override
    public void run() {
        this.pager.state = this.data.getValue();
        this.pager.updateVisibility();
    }
}
