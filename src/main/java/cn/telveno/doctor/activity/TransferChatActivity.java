/*
 * Specialises the base chat screen for transfer conversations. It opens the conversation named by
 * an intent extra, builds the list on a transfer adapter, and gives every outgoing text, voice,
 * image and case-record message the same set of transfer attributes. Each send method builds an
 * EMMessage and sets its chat type from chatType (2 group, 3 chat room, otherwise the default). It
 * then adds the body and receipt, tags the message, stores it in the local conversation, records
 * the session through PreferenceUtils, refreshes the adapter and sets RESULT_OK. transferId and
 * transferStatus come from the base activity and are copied onto each message at send time.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.R;
import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.adapter.TransferOnlineChatMessageAdapter;
import cn.telveno.doctor.entity.MDTConversationType;
import cn.telveno.doctor.entity.MDTMessageBodyType;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.util.List;

/**
 * 转诊聊天界面
 */
public class TransferChatActivity extends ChatActivity{

	@Override
	protected void onListViewCreation() {
		// Builds the list on TransferOnlineChatMessageAdapter instead of the base adapter; the scroll and touch
		// listeners are attached after the adapter is set.
		headerImage.setImageResource(R.mipmap.ic_chat_function);
		transferLayout.setVisibility(View.GONE);
		messageAdapter = new TransferOnlineChatMessageAdapter(this, chatId, chatType, conversation);
		messageList.setAdapter(messageAdapter);
		messageList.setOnScrollListener(new ChatScrollListener(this));
		messageAdapter.refresh();
		messageList.setOnTouchListener(new ActivityTouchListener(this));
	}
	
	public void emptyHistory(View view) {
		// When transferStatus equals the FINISHTRANSFER value, the base class clears the history.
		// For any other status, including null, the popup_item_06 entries replace extraNames and
		// the popup menu is shown instead.
		if(TextUtils.equals(transferStatus, ""+TypeEnum.FINISHTRANSFER.getValue())){
			super.emptyHistory(view);
		}else{
			extraNames = getResources().getStringArray(R.array.popup_item_06);
			showPopupMenu();
		}
	}
	
	/**
	 * 加载会话对象
	 */
	@Override
	protected void onConversationInit() {
		// With an empty or absent extra, nothing is opened here and no chat-room listener is
		// registered.
		String toUserName = getIntent().getStringExtra("muliconversationId");
		
		if(!TextUtils.isEmpty(toUserName)){
			// chatType 1, 2 and 3 select a single, group or chat-room conversation respectively.
			if (chatType == 1) {
				conversation = EMChatManager.getInstance().getConversationByType(toUserName, EMConversationType.Chat);
			} else if (chatType == 2) {
				conversation = EMChatManager.getInstance().getConversationByType(toUserName, EMConversationType.GroupChat);
			} else if (chatType == 3) {
				conversation = EMChatManager.getInstance().getConversationByType(toUserName, EMConversationType.ChatRoom);
			}

			conversation.markAllMessagesAsRead();

			// 已加载的消息少于总数且不足20条时，从数据库再加载20条
			List<EMMessage> msgs = conversation.getAllMessages();
			// Example: 5 messages in memory out of 100 stored gives 5 < 100 and 5 < 20, so 20
			// older ones are loaded from before the id of the first in-memory message; with none
			// in memory, that id stays null.
			int msgCount = msgs != null ? msgs.size() : 0;
			if (msgCount < conversation.getAllMsgCount() && msgCount < 20) {
				String msgId = null;
				if (msgs != null && msgs.size() > 0) {
					msgId = msgs.get(0).getMsgId();
				}
				// Only chatType 1 uses the single-chat loader; group and chat-room conversations
				// both use the group loader.
				if (chatType == 1) {
					conversation.loadMoreMsgFromDB(msgId, 20);
				} else {
					conversation.loadMoreGroupMsgFromDB(msgId, 20);
				}
			}
			// Registered only when a conversation was opened above.
			roomChangeListener = new TransferChatRoomListener(this);
			EMChatManager.getInstance().addChatRoomChangeListener(roomChangeListener);
		}
	}

	
	
	/**
	 * 发送文本消息
	 * 
	 */
	@Override
	protected void sendTextMessage(String content) {
		// An empty string returns without touching the conversation or the input field.
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			if (chatType == 2) {// 群聊
				message.setChatType(ChatType.GroupChat);
			} else if (chatType == 3) {// 聊天室
				message.setChatType(ChatType.ChatRoom);
			}
			TextMessageBody txtBody = new TextMessageBody(content);
			// 设置消息body
			message.addBody(txtBody);
			// 设置要发给谁,用户username或者群聊groupid
			message.setReceipt(chatId);
		
			// Only text messages carry the currentType attribute; the other send methods leave it
			// out.
			message.setAttribute("currentType", "patient"); //标识用户类型
			// The conversation type is stored in its string form, and mdtConversationId is taken
			// from the conversation's user name.
			message.setAttribute("mdtConversationType", ""+MDTConversationType.MDTConversationTypeTranslation.getValue());
			message.setAttribute("mdtConversationId", conversation.getUserName());
			message.setAttribute("doctorName", AppUtils.getValue("userName"));
			message.setAttribute("transferId", transferId);
			message.setAttribute("transferStatus",transferStatus);
			conversation.addMessage(message);
			
			PreferenceUtils.saveSession(TransferChatActivity.this,chatId, friendName);
			messageAdapter.refresh();
			inputEdit.setText("");
			setResult(RESULT_OK);
		}
	}
	
	/**
	 * 发送语音
	 */
	@Override
	protected void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
		// A missing file returns silently, before any message is built.
		if (!(new File(filePath).exists())) {
			return;
		}
		try {
			File file = new File(filePath);
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			if (chatType == 2) {
				message.setChatType(ChatType.GroupChat);
			} else if (chatType == 3) {// 聊天室
				message.setChatType(ChatType.ChatRoom);
			}
			message.setReceipt(chatId);
			// A length that is not an integer throws here, and the catch below drops the message,
			// so nothing is added or refreshed.
			int len = Integer.parseInt(length);
			VoiceMessageBody body = new VoiceMessageBody(file, len);
			message.addBody(body);
			message.setAttribute("mdtConversationType", ""+MDTConversationType.MDTConversationTypeTranslation.getValue());
			message.setAttribute("mdtConversationId", conversation.getUserName());
			message.setAttribute("doctorName", AppUtils.getValue("userName"));
			message.setAttribute("transferId", transferId);
			message.setAttribute("transferStatus",transferStatus);
			
			PreferenceUtils.saveSession(TransferChatActivity.this,chatId, friendName);
			conversation.addMessage(message);
			messageAdapter.refresh();
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送图片
	 */
	@Override
	protected void sendImageMessage(String filePath) {
		String to=chatId;
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		if (chatType == 2) {//群聊
			message.setChatType(ChatType.GroupChat);
		} else if (chatType == 3) {//聊天室
			message.setChatType(ChatType.ChatRoom);
		}
		message.setReceipt(to);
		ImageMessageBody body = new ImageMessageBody(new File(filePath));
		message.addBody(body);
		message.setAttribute("mdtConversationType", ""+MDTConversationType.MDTConversationTypeTranslation.getValue());
		message.setAttribute("mdtConversationId", conversation.getUserName());
		message.setAttribute("doctorName", AppUtils.getValue("userName"));
		message.setAttribute("transferId", transferId);
		message.setAttribute("transferStatus",transferStatus);
		
		conversation.addMessage(message);
		PreferenceUtils.saveSession(TransferChatActivity.this,chatId, friendName);
		messageList.setAdapter(messageAdapter);
		messageAdapter.refresh();
		setResult(RESULT_OK);
	}

	
	/**发病例资料消息*/
	@Override
	protected void sendCaseMessage(String medicalRecordId,String mdtMedicalRecordOwnerId,String mdtMedicalRecordOwnerName,String description) {//description是病例资料详细描述
		// The case record travels entirely in attributes and the text body is empty. The sender id
		// is read from the stored "openId" value and the sender name from "userName", which also
		// fills doctorName.
		String to=chatId;
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == 2) {//群聊
			message.setChatType(ChatType.GroupChat);
		} else if (chatType == 3) {//聊天室
			message.setChatType(ChatType.ChatRoom);
		}
		TextMessageBody body = new TextMessageBody("");
		message.addBody(body);
		message.setReceipt(to);
		message.setAttribute("mdtMessageBodyType", MDTMessageBodyType.CASEMESSAGE.getValue());
		message.setAttribute("mdtMedicalRecordDescription", description);
		String senderId = AppUtils.getValue("openId");
		String senderName=AppUtils.getValue("userName");
		message.setAttribute("mdtSenderId", senderId);
		message.setAttribute("mdtMedicalRecordId", medicalRecordId);
		message.setAttribute("mdtSender", senderName);
		message.setAttribute("mdtMedicalRecordOwnerId", mdtMedicalRecordOwnerId);
		message.setAttribute("mdtMedicalRecordOwnerName", mdtMedicalRecordOwnerName);
		message.setAttribute("mdtConversationType", ""+MDTConversationType.MDTConversationTypeTranslation.getValue());
		message.setAttribute("mdtConversationId", conversation.getUserName());
		message.setAttribute("doctorName", AppUtils.getValue("userName"));
		message.setAttribute("transferId", transferId);
		message.setAttribute("transferStatus",transferStatus);

		PreferenceUtils.saveSession(TransferChatActivity.this,chatId, friendName);
		conversation.addMessage(message);
				
		messageAdapter.refresh();
		// Clears the input field as the text path does, even though the record comes from the
		// arguments rather than the field.
		inputEdit.setText("");
		setResult(RESULT_OK);
	}

}
