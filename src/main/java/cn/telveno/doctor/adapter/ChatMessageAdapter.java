/*
 * Binds text chat messages into a row's view holder and sends text and image messages through the
 * chat manager, updating the row's progress bar, fail icon and percent text along the way.
 * bindTextMessage shows the text with smileys rendered and the logged-in user's name swapped for
 * 我. For an outgoing message it maps the send status to the indicator that shows, and any other
 * status starts a send. Send results come back through MessageSendCallback and ImageSendCallback,
 * which keep this adapter and the same holder.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.SmileUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class ChatMessageAdapter extends MessageAdapter {

    public ChatMessageAdapter(Context context, String username, int chatType,EMConversation conversation) {
        super(context, username, chatType,conversation);
    }

    @Override
    protected void bindTextMessage(EMMessage message, MessageViewHolder holder, int position) {
        TextMessageBody txtBody = (TextMessageBody) message.getBody();
        String msg=txtBody.getMessage();
        // Every occurrence of the stored userName value is replaced; with userName "li", the text
        // "li joined" becomes "我 joined".
        if(msg.contains(AppUtils.getValue("userName"))){
            msg=msg.replace(AppUtils.getValue("userName"),"我");
        }
        Spannable span = SmileUtils.getSmiledText(context,msg);
        // 设置内容
        holder.percentText.setText(span, TextView.BufferType.SPANNABLE);
        // The listener keeps the adapter position, so the long-press menu can refer back to this
        // message.
        holder.percentText.setOnLongClickListener(new MessageLongClickListener(this,position));
        if (message.direct == EMMessage.Direct.SEND) {
            switch (message.status) {
                case SUCCESS: // 发送成功
                    holder.progressBar.setVisibility(View.GONE);
                    holder.failIcon.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    holder.progressBar.setVisibility(View.GONE);
                    holder.failIcon.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS: // 发送中
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.failIcon.setVisibility(View.GONE);
                    break;
                // Any other status, such as a message not yet handed to the chat manager, is sent
                // from here, so binding a row can start its send.
                default:
                    // 发送消息
                    sendTextMessage(message, holder);
            }
        }
    }

    @Override
    public void sendTextMessage(EMMessage message, MessageViewHolder holder) {
        // Indicators are reset before sending, so a retried message no longer shows the fail icon
        // while the send runs.
        holder.failIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);

        System.currentTimeMillis();
        EMChatManager.getInstance().sendMessage(message,
                new MessageSendCallback(this,message, holder));
    }

    @Override
    protected void sendImageMessage(EMMessage message, MessageViewHolder holder) {
        try {
            message.getTo();
            holder.failIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // For images the percent text shows progress, starting at 0% and then updated by
            // ImageSendCallback from onProgress.
            holder.percentText.setVisibility(View.VISIBLE);
            holder.percentText.setText("0%");
            System.currentTimeMillis();
            EMChatManager.getInstance().sendMessage(message,
                    new ImageSendCallback(this,message, holder));
        } catch (Exception e) {
            // Exceptions are only printed, and the row keeps whatever indicators were set before
            // the failure.
            e.printStackTrace();
        }
    }
}
