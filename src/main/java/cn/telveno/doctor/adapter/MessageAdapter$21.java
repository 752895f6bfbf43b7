package cn.telveno.doctor.adapter;

import android.content.Intent;
import android.view.View;

import cn.telveno.doctor.activity.ShowVideoActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;
import com.easemob.util.EMLog;

/**
 * Opens a video message. The local path, secret and remote path are always passed together.
 */
class MessageAdapter$21 implements android.view.View.OnClickListener
{

    public void onClick(View v)
    {
        VideoMessageBody videoBody = (VideoMessageBody)msg.getBody();
        EMLog.d("msg", "video view is on click");
        Intent intent = new Intent(adapter.activity, ShowVideoActivity.class);
        intent.putExtra("localpath", videoBody.getLocalUrl());
        intent.putExtra("secret", videoBody.getSecret());
        intent.putExtra("remotepath", videoBody.getRemoteUrl());
        // Only received one-to-one messages are acked. isAcked is set before the call, so a failed
        // ack is not retried on a later tap.
        if(msg != null && msg.direct == EMMessage.Direct.RECEIVE && !msg.isAcked && msg.getChatType() != EMMessage.ChatType.GroupChat && msg.getChatType() != EMMessage.ChatType.ChatRoom)
        {
            msg.isAcked = true;
            try
            {
                EMChatManager.getInstance().ackMessageRead(msg.getFrom(), msg.getMsgId());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        adapter.activity.startActivity(intent);
    }

    MessageAdapter$21(MessageAdapter messageAdapter, EMMessage message)
    {
        adapter = messageAdapter;
        msg = message;
    }

    final MessageAdapter adapter;
    final EMMessage msg;
}
