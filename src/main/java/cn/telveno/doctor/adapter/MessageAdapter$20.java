package cn.telveno.doctor.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.telveno.doctor.activity.ShowBigImage;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.util.EMLog;

import java.io.File;

/**
 * Opens an image message in the large-image viewer.
 */
class MessageAdapter$20 implements android.view.View.OnClickListener
{

    public void onClick(View v)
    {
        EMLog.d("msg", "image view on click");
        Intent intent = new Intent(adapter.activity, ShowBigImage.class);
        File file = new File(filePath);
        // With a local file only its URI is passed. Otherwise the secret and remote path are
        // passed so the viewer can fetch it.
        if(file.exists())
        {
            Uri uri = Uri.fromFile(file);
            intent.putExtra("uri", uri);
            EMLog.d("msg", "here need to check why download everytime");
        } else
        {
            intent.putExtra("secret", ((ImageMessageBody)msg.getBody()).getSecret());
            intent.putExtra("remotepath", remotePath);
        }
        // Acks received one-to-one messages once, before the viewer starts. isAcked changes only
        // after a successful call, so a failure leaves it false and the next tap retries.
        if(msg != null && msg.direct == EMMessage.Direct.RECEIVE && !msg.isAcked && msg.getChatType() != EMMessage.ChatType.GroupChat && msg.getChatType() != EMMessage.ChatType.ChatRoom)
        {
            try
            {
                EMChatManager.getInstance().ackMessageRead(msg.getFrom(), msg.getMsgId());
                msg.isAcked = true;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        adapter.activity.startActivity(intent);
    }

    MessageAdapter$20(MessageAdapter messageAdapter, String localPath, EMMessage message, String remoteUrl)
    {
        adapter = messageAdapter;
        filePath = localPath;
        msg = message;
        remotePath = remoteUrl;
    }

    final MessageAdapter adapter;
    final String filePath;
    final EMMessage msg;
    final String remotePath;
}
