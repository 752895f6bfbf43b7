/*
 * SDK callback for a text message sent from TransferOnlineChatMessageAdapter. On success it
 * removes the message by id from the conversation of adapter.username, when that conversation
 * exists; both success and error then hand the message and its row holder to
 * adapter.updateSendState, and progress reports are ignored.
 */
package cn.telveno.doctor.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class ResendCallback implements EMCallBack {
	final TransferOnlineChatMessageAdapter adapter;
	final EMMessage message;
	final MessageViewHolder holder;
	
	ResendCallback(TransferOnlineChatMessageAdapter adapter,EMMessage message,MessageViewHolder holder){
		this.adapter=adapter;
		this.message=message;
		this.holder=holder;
	};
	@Override
	public void onSuccess() {
		EMConversation conversation = EMChatManager.getInstance().getConversation(adapter.username);
		if(conversation!=null){
			conversation.removeMessage(message.getMsgId());
		}
		adapter.updateSendState(message, holder);
	}
	@Override
	public void onProgress(int code, String message) {
		
	}
	@Override
	public void onError(int code, String error) {
		adapter.updateSendState(message, holder);
	}
	
}
