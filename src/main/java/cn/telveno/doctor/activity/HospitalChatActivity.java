/*
 * Specialises the shared chat screen for hospital consultation conversations. It attaches the
 * message list, opens the conversation named by the launching intent, and builds outgoing text,
 * voice, image and case messages. The inherited chatType field selects both the conversation type
 * that is opened and the chat type stamped on each message. Every send path tags the message with
 * the same hospital conversation attributes. It then adds the message to the conversation, saves
 * the session, refreshes the adapter and reports RESULT_OK to the caller.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.adapter.ChatMessageAdapter;
import cn.telveno.doctor.entity.MDTConversationType;
import cn.telveno.doctor.entity.MDTMessageBodyType;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.util.List;

/**
 * description: 共同会诊聊天界面
 */
public class HospitalChatActivity extends ChatActivity {

    @Override
    protected void onListViewCreation() {
        // The inherited transfer area is hidden on this screen.
        transferLayout.setVisibility(View.GONE);
        // The adapter is built from the chatId, chatType and conversation values these inherited
        // fields hold at this moment.
        messageAdapter = new ChatMessageAdapter(this, chatId, chatType, conversation);
        messageList.setAdapter(messageAdapter);
        messageList.setOnScrollListener(new ChatScrollListener(this));
        messageAdapter.refresh();

        messageList.setOnTouchListener(new HospitalChatTouchListener(this));
    }

    @Override
    protected void onConversationInit() {

        // The conversation id comes from the "muliconversationId" extra. When it is missing or
        // empty nothing below runs, so conversation keeps whatever value it had and no chat room
        // listener is registered.
        String muliconversationId = getIntent().getStringExtra("muliconversationId");

        if(!TextUtils.isEmpty(muliconversationId)) {
            // chatType picks the SDK conversation type: 1 is Chat, 2 is GroupChat and 3 is
            // ChatRoom. Any other value leaves conversation unassigned by this block.
            if (chatType == 1)
                conversation = EMChatManager.getInstance().getConversationByType(muliconversationId, EMConversation.EMConversationType.Chat);
            else if(chatType == 2)
                conversation = EMChatManager.getInstance().getConversationByType(muliconversationId, EMConversation.EMConversationType.GroupChat);
            else if(chatType == 3)
                conversation = EMChatManager.getInstance().getConversationByType(muliconversationId, EMConversation.EMConversationType.ChatRoom);

            // 把此会话的未读数置为0
            conversation.markAllMessagesAsRead();
            // 已加载的消息不足20条时，从数据库多加载一些
            final List<EMMessage> msgs = conversation.getAllMessages();
            // A null message list counts as zero loaded messages.
            int msgCount = msgs != null ? msgs.size() : 0;
            // More messages are loaded only when the database holds messages not yet in memory and
            // fewer than 20 are loaded. For example, 5 loaded of 100 stored pulls up to 20 older
            // ones, while 5 of 5 loads nothing.
            if (msgCount < conversation.getAllMsgCount() && msgCount < 20) {
                String msgId = null;
                if (msgs != null && msgs.size() > 0) {
                    // The oldest loaded message, at index 0, is the anchor, so older messages are
                    // fetched before it. With nothing loaded the anchor stays null.
                    msgId = msgs.get(0).getMsgId();
                }
                // Only chatType 1 uses the single-chat loader; group and chat-room conversations
                // share the group loader.
                if (chatType == 1) {
                    conversation.loadMoreMsgFromDB(msgId, 20);
                } else {
                    conversation.loadMoreGroupMsgFromDB(msgId, 20);
                }
            }

            // 监听聊天室变化
            roomChangeListener = new HospitalChatRoomListener(this);
            // The listener is kept in the inherited roomChangeListener field and is registered
            // only on the non-empty id path.
            EMChatManager.getInstance().addChatRoomChangeListener(roomChangeListener);
        }
    }

    @Override
    protected void sendTextMessage(String content) {
        // Empty text is ignored: no message is built, no session is saved and no result is set.
        if (content.length() > 0) {
            // Messages default to single chat, so only types 2 and 3 need an explicit chat type.
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            // 如果是群聊，设置chattype,默认是单聊
            if (chatType == 2)
                message.setChatType(EMMessage.ChatType.GroupChat);
            else if(chatType == 3)
                message.setChatType(EMMessage.ChatType.ChatRoom);

            TextMessageBody txtBody = new TextMessageBody(content);
            // 设置消息body
            message.addBody(txtBody);
            // 设置要发给谁,用户username或者群聊groupid
            message.setReceipt(chatId);

            // Text messages are the only ones in this class that also carry currentType "patient".
            // The hospital conversation type is sent as a decimal string, and mdtConversationId is
            // the conversation's user name.
            message.setAttribute("currentType", "patient");
            message.setAttribute("mdtConversationType", MDTConversationType.MDTConversationTypeHospital.getValue()+"");
            message.setAttribute("mdtConversationId", conversation.getUserName());
            // Department name and avatar are read at send time from the values stored under
            // "departmentName" and "photo".
            message.setAttribute("mdtDepartmentName", AppUtils.getString("departmentName"));
            message.setAttribute("avatar", AppUtils.getString("photo"));

            // 把messgage加到conversation中
            conversation.addMessage(message);
            // The session is saved after the message joins the conversation here, while sendVoiceMessage
            // and sendCaseMessage save it first.
            PreferenceUtils.saveSession(HospitalChatActivity.this,chatId,friendName);
            // 刷新ui
            messageAdapter.refresh();
            // The input box is cleared only after the message has been added to the conversation
            // and the list refreshed.
            inputEdit.setText("");
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
        // A missing recording file ends the send silently, before any message is created.
        if (!(new File(filePath).exists())) {
            return;
        }
        try {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
            // 如果是群聊，设置chattype,默认是单聊
            if (chatType == 2)
                message.setChatType(EMMessage.ChatType.GroupChat);
            else if(chatType == 3)
                message.setChatType(EMMessage.ChatType.ChatRoom);

            message.setReceipt(chatId);
            // length must be a decimal integer string. Otherwise NumberFormatException jumps to
            // the catch below, and the message is never added.
            int len = Integer.parseInt(length);
            VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
            message.addBody(body);

            message.setAttribute("mdtConversationType", MDTConversationType.MDTConversationTypeHospital.getValue()+"");
            message.setAttribute("mdtConversationId",conversation.getUserName());
            message.setAttribute("mdtDepartmentName", AppUtils.getString("departmentName"));
            message.setAttribute("avatar", AppUtils.getString("photo"));

            PreferenceUtils.saveSession(HospitalChatActivity.this,chatId,friendName);
            conversation.addMessage(message);
            messageAdapter.refresh();
            setResult(RESULT_OK);
        } catch (Exception e) {
            // Any failure while building or adding the voice message is printed and swallowed, and
            // no result is set.
            e.printStackTrace();
        }
    }

    @Override
    protected void sendImageMessage(String imagePath) {

        // 创建一个图片类型的message
        String toUserName = chatId;
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        // 如果是群聊，设置chattype,默认是单聊
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        message.setReceipt(toUserName);
        // Unlike sendVoiceMessage, this does not check that the image file exists before building the
        // body.
        ImageMessageBody body = new ImageMessageBody(new File(imagePath));
        message.addBody(body);


        message.setAttribute("mdtConversationType", MDTConversationType.MDTConversationTypeHospital.getValue() + "");
        message.setAttribute("mdtConversationId", conversation.getUserName());
        message.setAttribute("mdtDepartmentName", AppUtils.getString("departmentName"));
        message.setAttribute("avatar", AppUtils.getString("photo"));

        conversation.addMessage(message);
        PreferenceUtils.saveSession(HospitalChatActivity.this,chatId,friendName);
        // Unlike the other send paths, this one reattaches the adapter to the list before
        // refreshing it.
        messageList.setAdapter(messageAdapter);
        messageAdapter.refresh();
        setResult(RESULT_OK);
    }

    @Override
    protected void sendCaseMessage(String recordId, String mdtSenderId, String mdtSender, String recordDescription) {
        // A case is sent as a text message with an empty body; its details travel in the
        // attributes below.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // 如果是群聊，设置chattype,默认是单聊
        if (chatType == 2)
            message.setChatType(EMMessage.ChatType.GroupChat);
        else if(chatType == 3)
            message.setChatType(EMMessage.ChatType.ChatRoom);

        TextMessageBody txtBody = new TextMessageBody("");
        // 设置消息body
        message.addBody(txtBody);
        // 设置要发给谁,用户username或者群聊groupid
        message.setReceipt(chatId);

        // This body-type attribute is what distinguishes the message from an ordinary empty text
        // message.
        message.setAttribute("mdtMessageBodyType", MDTMessageBodyType.CASEMESSAGE.getValue());//病例
        message.setAttribute("mdtMedicalRecordDescription",recordDescription);//病例描述
        // The sender fields come from the values stored under "openId" and "userName". The
        // mdtSenderId and mdtSender parameters become the record owner's id and name, not the
        // sender's.
        String openId = AppUtils.getString("openId");
        String userName = AppUtils.getString("userName");
        message.setAttribute("mdtSenderId", openId);//发送者id
        message.setAttribute("mdtMedicalRecordId",recordId);//病例id
        message.setAttribute("mdtSender",userName);//发送者
        message.setAttribute("mdtMedicalRecordOwnerId",mdtSenderId);//病例创建者id
        message.setAttribute("mdtMedicalRecordOwnerName",mdtSender);//病例创建者
        message.setAttribute("mdtConversationType",MDTConversationType.MDTConversationTypeHospital.getValue()+"");//conversationType
        message.setAttribute("mdtConversationId", conversation.getUserName());
        message.setAttribute("mdtDepartmentName", AppUtils.getString("departmentName"));
        message.setAttribute("avatar", AppUtils.getString("photo"));
        PreferenceUtils.saveSession(HospitalChatActivity.this,chatId,friendName);
        // 把messgage加到conversation中
        conversation.addMessage(message);
        // 刷新ui
        messageAdapter.refresh();
        // The input box is cleared here too, although the case content comes from the parameters
        // rather than from it.
        inputEdit.setText("");
        setResult(RESULT_OK);
    }
}
