/*
 * Asks the LoadingViewPager to update its visibility from its current state.
 */
package cn.telveno.doctor.view;

class PagerRefreshRunnable implements Runnable {
    final LoadingViewPager pager;

    PagerRefreshRunnable(LoadingViewPager pager) {
        this.pager = pager;
    }

    public void run() {
        this.pager.updateVisibility();
    }
}
