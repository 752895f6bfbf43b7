/*
 * Loads older chat messages when the pull-to-refresh gesture fires, reading them from the local
 * store before the oldest message currently in the adapter.
 */
package cn.telveno.doctor.activity;

import android.widget.Toast;

import cn.telveno.doctor.R;

import com.easemob.chat.EMMessage;

import java.util.List;

class LoadMoreMessagesTask implements Runnable
{
    final PullRefreshListener listener;
    
    LoadMoreMessagesTask( PullRefreshListener listener)
    {
        this.listener = listener;
    }
    
    public void run()
    {
        // Loading only happens with the list scrolled to its first row, no load already flagged
        // and loading still enabled; otherwise a no-more-messages toast is shown.
        if ( listener.activity.messageList.getFirstVisiblePosition() == 0 && !listener.activity.loadingFlag
            && listener.activity.loadMoreEnabled)
        {
            List< EMMessage> messages;
            try
            {
                // chatType 1 uses the single-chat query and any other value the group query. Both
                // ask for 20 messages older than the adapter's first message.
                if ( listener.activity.chatType == 1)
                    messages = listener.activity.conversation.loadMoreMsgFromDB(
                        listener.activity.messageAdapter.getMessage( 0).getMsgId(), 20);
                else
                    messages = listener.activity.conversation.loadMoreGroupMsgFromDB(
                        listener.activity.messageAdapter.getMessage( 0).getMsgId(), 20);
            }
            catch ( Exception e1)
            {
                listener.activity.refreshLayout.setRefreshing( false);
                // Exits early after a failed load; loadingFlag is not changed on this path.
                return;
            }
            if ( messages.size() > 0)
            {
                listener.activity.messageAdapter.notifyDataSetChanged();

                // A full page keeps loading enabled. For example, 20 results keep it on, while 7
                // results or none turn it off because the history is exhausted.
                listener.activity.messageAdapter.refreshSeekTo( messages.size() - 1);
                if ( messages.size() != 20)
                    listener.activity.loadMoreEnabled = false;

            }
            else
            {
                listener.activity.loadMoreEnabled = false;
            }
            listener.activity.loadingFlag = false;
        }
        else
        {
            Toast.makeText(
                listener.activity,
                listener.activity.getResources().getString(
                    R.string.no_more_messages),
                Toast.LENGTH_SHORT).show();
        }
        // Every path, including the failed load, stops the refresh spinner.
        listener.activity.refreshLayout.setRefreshing( false);
    }
}
