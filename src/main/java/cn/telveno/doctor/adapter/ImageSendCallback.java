/*
 * Tracks one image send by the chat manager and forwards each event to the UI thread as a small
 * task that updates the row's holder. On success the message is first removed from the
 * conversation of the adapter's username, and then the progress views are hidden.
 */
package cn.telveno.doctor.adapter;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class ImageSendCallback implements EMCallBack {
    final ChatMessageAdapter adapter;
    final EMMessage message;
    final MessageViewHolder holder;

    ImageSendCallback(ChatMessageAdapter chatmessageadapter, EMMessage emmessage, MessageViewHolder messageviewholder)
    {
        adapter = chatmessageadapter;
        message = emmessage;
        holder = messageviewholder;
    }

    @Override
    public void onError(int i, String s)
    {
        // View changes are posted through runOnUiThread, because these callbacks come from the
        // chat manager rather than from the view code.
        adapter.activity.runOnUiThread(new ImageSendErrorTask(this));
    }

    @Override
    public void onProgress(final int progress, String s)
    {
        // Each progress value gets its own task that carries that number.
        adapter.activity.runOnUiThread(new ImageSendProgressTask(this, progress));
    }

    @Override
    public void onSuccess()
    {
        Log.d("msg", "send image message successfully");
        EMConversation emconversation = EMChatManager.getInstance().getConversation(adapter.username);
        // Skipped when no conversation exists for that username.
        if(emconversation != null)
            emconversation.removeMessage(message.getMsgId());
        adapter.activity.runOnUiThread(new ImageSendSuccessTask(this));
    }
}
