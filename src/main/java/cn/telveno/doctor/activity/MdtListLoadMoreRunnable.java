/*
 * Posted to fetch the next MDT page. Unless the activity is finishing, it requests activity.page
 * and stops the refresh layout's loading indicator.
 */
package cn.telveno.doctor.activity;

class MdtListLoadMoreRunnable implements Runnable {
    final MyMdtListActivity activity;

    MdtListLoadMoreRunnable(MyMdtListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity != null && !activity.isFinishing()) {
            activity.requestPage(activity.page, 12);
            activity.refreshLayout.setLoading(false);
        }
    }
}
