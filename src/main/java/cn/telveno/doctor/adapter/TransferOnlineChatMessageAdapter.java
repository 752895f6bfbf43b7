/*
 * Chat message adapter for the doctor side that overrides text binding and both send paths of
 * MessageAdapter. Text rows show the body with the signed-in user's name replaced by 我, open a
 * menu on long press, and show a status indicator; a sent message in any status other than
 * SUCCESS, FAIL or INPROGRESS is sent when bound. Plain sends report back through ResendCallback,
 * and uploads with progress report through TransferOnlineImageSendCallback.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView.BufferType;

import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.SmileUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/*****
 * 医生端的聊天界面adapter
 */
public class TransferOnlineChatMessageAdapter extends MessageAdapter {

	public TransferOnlineChatMessageAdapter(Context context, String username, int chatType,EMConversation conversation) {
		super(context, username, chatType,conversation);

	}

	@Override
	protected void bindTextMessage(EMMessage message, MessageViewHolder holder,
			final int position) {
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		Spannable span = null;		
		String userName = AppUtils.getString("userName");
		String name=txtBody.getMessage();
		// Every occurrence of the stored userName becomes 我; e.g. with userName "x1", the text "x1
		// joined" shows as "我 joined".
		name=name.contains(userName)? name.replace(userName, "我"):name;
		span = SmileUtils.getSmiledText(context, name);
		// 设置内容
		holder.percentText.setText(span, BufferType.SPANNABLE);
		// The listener captures this row's position, which ContextMenu receives as an extra.
		holder.percentText.setOnLongClickListener(new TransferOnlineMessageLongClickListener(this, position));
		// Received messages show no status; for sent ones, SUCCESS hides both indicators, FAIL
		// shows the fail icon, INPROGRESS shows the spinner, and any other status starts a send
		// from here.
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.failIcon.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.failIcon.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.failIcon.setVisibility(View.GONE);
				break;
			default:
				sendMessage(message, holder);
			}
		}

	}

	@Override
	public void sendMessage(EMMessage message, final MessageViewHolder holder) {
		// Clears an earlier fail icon and shows the spinner until ResendCallback updates the row.
		holder.failIcon.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);

		final long start = System.currentTimeMillis();

		// 调用sdk发送异步发送方法
		EMChatManager
				.getInstance()
				.sendMessage(
						message,
						new ResendCallback(this,message,holder));
	}

	/**
	 * Resets the percent text to "0%" before upload; TransferOnlineImageSendCallback updates it. Exceptions are
	 * only printed, so views already changed keep their new state.
	 */
	@Override
	protected void sendMessageWithProgress(EMMessage message,
			final MessageViewHolder holder) {
		try {
			String to = message.getTo();

			holder.failIcon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.percentText.setVisibility(View.VISIBLE);
			holder.percentText.setText("0%");

			final long start = System.currentTimeMillis();
			// The callback posts every view change from this send to the UI thread.
			EMChatManager.getInstance().sendMessage(message,
					new TransferOnlineImageSendCallback(this,message,holder));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
