/*
 * SDK callback for an upload started by sendMessageWithProgress, which moves the view work of each
 * event onto the UI thread with adapter.activity.runOnUiThread. A progress report becomes an
 * UploadProgressTask; success first removes the message by id from adapter.username's conversation
 * when present and then runs TransferOnlineImageSendSuccessTask; an error runs
 * TransferOnlineImageSendErrorTask.
 */
package cn.telveno.doctor.adapter;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class TransferOnlineImageSendCallback implements EMCallBack {
	final TransferOnlineChatMessageAdapter adapter;
	final EMMessage message;
	final MessageViewHolder holder;
	
	TransferOnlineImageSendCallback(TransferOnlineChatMessageAdapter adapter,EMMessage message,MessageViewHolder holder){
		this.adapter=adapter;
		this.message=message;
		this.holder=holder;
	};
	@Override
	public void onSuccess() {
		Log.d("msg", "send image message successfully");
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(adapter.username);
		if(conversation!=null){
			conversation.removeMessage(message.getMsgId());
		}
		// 发送成功，不管是网络返回的还是本地的sucess，都把进度条和百分比set gone
		adapter.activity.runOnUiThread(new TransferOnlineImageSendSuccessTask(this));
	}

	@Override
	public void onProgress(final int progress, String status) {

		// The progress value is copied into the task, so its later run shows this report's number.
		adapter.activity.runOnUiThread(new UploadProgressTask(this,progress));

	}

	@Override
	public void onError(int code, String message) {

		adapter.activity.runOnUiThread(new TransferOnlineImageSendErrorTask(this));
	}
}
