/*
 * On a pull-to-refresh, schedules LoadMoreMessagesTask to run one second later on a Handler bound
 * to the calling thread's looper.
 */
package cn.telveno.doctor.activity;

import android.os.Handler;

import cn.telveno.doctor.view.OnLoadListener;

class PullRefreshListener implements OnLoadListener
{
    final ChatActivity activity;
    
    PullRefreshListener( ChatActivity activity)
    {
        this.activity = activity;
    }
    
    public void onRefresh()
    {
        new Handler().postDelayed( new LoadMoreMessagesTask( this), 1000);
    }
}
