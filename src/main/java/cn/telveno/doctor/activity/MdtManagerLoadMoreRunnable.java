/*
 * Requests page curPage of the MDT list through requestList(curPage, 12), then calls
 * setLoading(false) on the refresh layout without waiting for the reply.
 */
package cn.telveno.doctor.activity;

class MdtManagerLoadMoreRunnable implements Runnable {
        final MDTManagerListActivity activity;
        MdtManagerLoadMoreRunnable(MDTManagerListActivity activity) {
            this.activity = activity;
        }
        @Override
        public void run() {
            activity.requestList(activity.curPage, 12);
            activity.refreshLayout.setLoading(false);
        }
    }
