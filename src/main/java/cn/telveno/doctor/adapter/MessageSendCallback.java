/*
 * Receives the outcome of one text message send and passes it to the adapter's updateSendState
 * with the same message and holder. On success the message is first removed from the conversation
 * of the adapter's username.
 */
package cn.telveno.doctor.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class MessageSendCallback implements EMCallBack {
    final ChatMessageAdapter adapter;
    final EMMessage message;
    final MessageViewHolder holder;

    MessageSendCallback(ChatMessageAdapter chatmessageadapter, EMMessage emmessage, MessageViewHolder messageviewholder)
    {
        adapter = chatmessageadapter;
        message = emmessage;
        holder = messageviewholder;
    }

    @Override
    public void onError(int i, String s)
    {
        adapter.updateSendState(message, holder);
    }

    @Override
    public void onProgress(int i, String s) {
    }

    @Override
    public void onSuccess()
    {
        EMConversation emconversation = EMChatManager.getInstance().getConversation(adapter.username);
        if(emconversation != null)
            emconversation.removeMessage(message.getMsgId());
        adapter.updateSendState(message, holder);
    }
}
