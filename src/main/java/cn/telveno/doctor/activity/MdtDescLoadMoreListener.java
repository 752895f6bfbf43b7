package cn.telveno.doctor.activity;

import android.os.Handler;

import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.OnRefreshListener;

/**
 * MDTAllDescribtionActivity——>上拉加载更多
 */
class MdtDescLoadMoreListener implements OnRefreshListener {

    final MDTAllDescribtionActivity activity;
    MdtDescLoadMoreListener(MDTAllDescribtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the delayed request so the next page is fetched; the list
        // listener steps it back if the request fails.
        activity.curPage++;
        AppUtils.showMessage(activity, "正在玩命加载数据");
        // Loading starts 3 s later on the thread that created this Handler.
        new Handler().postDelayed(new MdtDescLoadMoreRunnable(this), 3000);
    }


}
