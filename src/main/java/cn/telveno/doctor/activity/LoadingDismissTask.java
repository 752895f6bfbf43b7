/*
 * Runnable that stops the refresh layout's loading indicator and redraws the message list with the
 * adapter's current data.
 */
package cn.telveno.doctor.activity;

class LoadingDismissTask implements Runnable
{
    final ChatActivity activity;
    
    LoadingDismissTask( ChatActivity activity)
    {
        this.activity = activity;
    }
    
    public void run()
    {
        activity.refreshLayout.setLoading( false);
        activity.messageAdapter.notifyDataSetChanged();
    }
}
