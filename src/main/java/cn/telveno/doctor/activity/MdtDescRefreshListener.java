/*
 * Starts a pull-to-refresh of the evaluation list only while isRefreshing is true. It resets
 * curPage to 1 and clears the flag, so further pulls are ignored until a reply sets it again. It
 * then posts MdtDescRefreshRunnable after 3 seconds.
 */
package cn.telveno.doctor.activity;

import android.os.Handler;

import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.OnLoadListener;

/**
 * MDTAllDescribtionActivity——>下拉刷新数据
 */
class MdtDescRefreshListener implements OnLoadListener {

    final MDTAllDescribtionActivity activity;
    MdtDescRefreshListener(MDTAllDescribtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.isRefreshing) {
            activity.curPage = 1;
            activity.isRefreshing = false;
            AppUtils.showMessage(activity, "数据正在刷新");
            new Handler().postDelayed(new MdtDescRefreshRunnable(this), 3000);
        }
    }

}
