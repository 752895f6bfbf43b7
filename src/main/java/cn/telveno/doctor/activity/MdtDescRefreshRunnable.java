/*
 * Performs the delayed refresh if the activity is still open. It empties comments and updates the
 * adapter before requesting page curPage, which MdtDescRefreshListener set to 1, so the appended
 * reply replaces the old list. It then stops the refresh indicator and shows a message.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.utils.AppUtils;

class MdtDescRefreshRunnable implements Runnable {

        final MdtDescRefreshListener listener;

        MdtDescRefreshRunnable(MdtDescRefreshListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (listener.activity != null
                    && !listener.activity.isFinishing()) {
                listener.activity.comments.clear();
                listener.activity.commentAdapter.notifyDataSetChanged();
                listener.activity.requestComments(listener.activity.curPage, 12);
                listener.activity.refreshLayout.setRefreshing(false);
                AppUtils.showMessage(listener.activity, "已是最新的数据");
            }
        }

    }
