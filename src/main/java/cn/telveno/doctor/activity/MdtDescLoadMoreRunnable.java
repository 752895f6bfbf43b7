/*
 * Runs the load-more request posted three seconds earlier, but only if the activity still exists
 * and is not finishing. It calls requestComments with curPage, already advanced by
 * MdtDescLoadMoreListener, and 12, then calls setLoading(false) without waiting for the reply.
 */
package cn.telveno.doctor.activity;

class MdtDescLoadMoreRunnable implements Runnable {

        final MdtDescLoadMoreListener listener;

        MdtDescLoadMoreRunnable(MdtDescLoadMoreListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (listener.activity != null
                    && !listener.activity.isFinishing()) {
                listener.activity.requestComments(listener.activity.curPage, 12);
                listener.activity.refreshLayout.setLoading(false);
            }
        }

    }
