/*
 * Specialises the shared chat screen for an online consultation: it opens the messaging SDK
 * conversation named by an intent extra, preloads local history, and builds each outgoing text,
 * voice, image or case message with the same online-consultation attributes before appending it to
 * that conversation. onConversationInit has to run before onListViewCreation, because the adapter
 * is built around the conversation it assigns. Every send method follows one pattern. It sets the
 * SDK chat type from chatType (2 group, 3 chat room, anything else left at the default), addresses
 * the message to chatId, adds it to the conversation, passes chatId and userName to
 * PreferenceUtils.save, refreshes the adapter and sets RESULT_OK for the caller.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.view.View;

import cn.telveno.doctor.R;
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

public class OnLineChatActivity extends ChatActivity {

    @Override
    protected void onListViewCreation() {
        headerImage.setImageResource(R.mipmap.ic_chat_function);

        // The transfer row from the shared layout is hidden on this screen.
        transferLayout.setVisibility(View.GONE);
        // The adapter needs the conversation, so onConversationInit must have run before this view
        // is built.
        messageAdapter = new TransferOnlineChatMessageAdapter(this, chatId, chatType, conversation);
        messageList.setAdapter(messageAdapter);
        // Both the scroll and touch listeners get this activity, so they act on its list and input
        // state.
        messageList.setOnScrollListener(new ChatScrollListener(this));
        messageAdapter.refresh();
        messageList.setOnTouchListener(new ChatTouchListener(this));
    }

    @Override
    public void emptyHistory(View view) {
        // Only a status string equal to FINISHTRANSFER's value, compared as text, runs the base
        // behaviour. Any other status, including null, shows the popup menu built from the
        // menustatus strings instead.
        if (TextUtils.equals(onLineStatus, TypeEnum.FINISHTRANSFER.getValue() + "")) {
            super.emptyHistory(view);
        } else {
            extraNames = getResources().getStringArray(R.array.menustatus);
            showPopupMenu();
        }
    }

    @Override
    protected void onConversationInit() {
        // The extra holds the conversation id. When it is null or empty, nothing below runs and
        // conversation keeps whatever value it had.
        String ecMultiValue = getIntent().getStringExtra("muliconversationId");
        //判断使用单聊还是群聊
        if (!TextUtils.isEmpty(ecMultiValue)) {
            // chatType 1, 2 and 3 choose single, group and chat-room conversations. Any other
            // value leaves conversation unassigned here, and the calls after this block rely on it
            // being set.
            if (chatType == 1) { //单聊
                conversation = EMChatManager.getInstance().getConversationByType(ecMultiValue, EMConversationType.Chat);
            } else if (chatType == 2) { //群聊
                conversation = EMChatManager.getInstance().getConversationByType(ecMultiValue, EMConversationType.GroupChat);
            } else if (chatType == 3) { //聊天室
                conversation = EMChatManager.getInstance().getConversationByType(ecMultiValue, EMConversationType.ChatRoom);
            }
            //标记会话为读取状态
            conversation.markAllMessagesAsRead();
            // Counts only the messages already in memory; a null list counts as 0.
            int msgCount = 0;
            List<EMMessage> loadMsgs = conversation.getAllMessages();
            if (loadMsgs != null) {
                msgCount = loadMsgs.size();
            }
            // 如果之前没有的话  进行加载之前的消息
            if (msgCount < conversation.getAllMsgCount() && msgCount < 20) {
                // For example, 5 messages in memory out of 100 stored loads 20 older ones before
                // the first loaded message's id. When nothing is loaded yet, msgId stays null.
                String msgId = null;
                if (loadMsgs != null && loadMsgs.size() > 0) {
                    msgId = loadMsgs.get(0).getMsgId();
                }

                // Type 1 uses the single-chat loader; types 2 and 3 both use the group loader.
                if (chatType == 1) {
                    conversation.loadMoreMsgFromDB(msgId, 20);
                } else {
                    conversation.loadMoreGroupMsgFromDB(msgId, 20);
                }

            }
            // 监听 聊天室变化
            if (roomChangeListener != null) {
                // Removing the earlier listener first keeps a repeated initialisation from
                // registering two of them.
                EMChatManager.getInstance().removeChatRoomChangeListener(roomChangeListener);
            }
            roomChangeListener = new OnlineChatRoomListener(this);
            EMChatManager.getInstance().addChatRoomChangeListener(roomChangeListener);
        }
    }

    @Override
    protected void sendTextMessage(String ecMessage) {
        // An empty string adds nothing and leaves the input untouched; the argument must not be
        // null.
        if (ecMessage.length() > 0) {
            EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
            if (chatType == 2) {
                msg.setChatType(ChatType.GroupChat);
            } else if (chatType == 3) {
                msg.setChatType(ChatType.ChatRoom);
            }
            // 设置消息body
            TextMessageBody txtBody = new TextMessageBody(ecMessage);
            msg.addBody(txtBody);
            //发送对象
            msg.setReceipt(chatId);
            // Only text messages carry currentType and doctorName. The voice, image and case
            // messages put the same stored userName under patientName instead.
            msg.setAttribute("currentType", "patient");
            msg.setAttribute("mdtConversationType", MDTConversationType.MDTConversationTypeOnline.getValue() + "");
            msg.setAttribute("mdtConversationId", conversation.getUserName());
            msg.setAttribute("doctorName", AppUtils.getString("userName"));
            msg.setAttribute("onLineStatus", onLineStatus);
            //在线ID
            msg.setAttribute("onlineId", onlineId);
            // 把messgage加到conversation中
            conversation.addMessage(msg);

            PreferenceUtils.save(this, chatId, userName);

            messageAdapter.refresh();
            // The input is cleared only after the message is in the conversation and the list is
            // refreshed.
            inputEdit.setText("");
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
        EMMessage message = null;
        File file = new File(filePath);
        // A missing file adds nothing. A length that is not an integer, such as "abc", throws
        // inside the try, is printed, and drops the message; "12" becomes 12.
        if (file.exists()) {
            try {
                int len = Integer.parseInt(length);
                message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
                if (chatType == 2) {
                    message.setChatType(ChatType.GroupChat);
                } else if (chatType == 3) {
                    message.setChatType(ChatType.ChatRoom);
                }
                message.setReceipt(chatId);
                VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
                message.addBody(body);
                message.setAttribute("mdtConversationType", MDTConversationType.MDTConversationTypeOnline.getValue() + "");
                message.setAttribute("mdtConversationId", conversation.getUserName());
                message.setAttribute("patientName", AppUtils.getString("userName"));
                message.setAttribute("patientId", AppUtils.getString("openId"));
                //在线ID
                message.setAttribute("onlineId", onlineId);
                //在线状态
                message.setAttribute("onLineStatus", onLineStatus);
                // Unlike the other senders, the preference is saved before the message is added.
                PreferenceUtils.save(this, chatId, userName);
                conversation.addMessage(message);
                messageAdapter.refresh();
                setResult(RESULT_OK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void sendImageMessage(String imagePath) {
        String to = chatId;
        // create and add image message in view
        final EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        if (chatType == 2) {
            msg.setChatType(ChatType.GroupChat);
        } else if (chatType == 3) {
            msg.setChatType(ChatType.ChatRoom);

        }
        // Unlike the voice path, the image file's existence is not checked first.
        msg.setReceipt(to);
        ImageMessageBody body = new ImageMessageBody(new File(imagePath));

        msg.addBody(body);
        msg.setAttribute("mdtConversationType", MDTConversationType.MDTConversationTypeOnline.getValue() + "");
        msg.setAttribute("mdtConversationId", conversation.getUserName());
        msg.setAttribute("patientName", AppUtils.getString("userName"));
        msg.setAttribute("patientId", AppUtils.getString("openId"));
        //在线ID
        msg.setAttribute("onlineId", onlineId);
        //状态
        msg.setAttribute("onLineStatus", onLineStatus);
        conversation.addMessage(msg);

        PreferenceUtils.save(this, chatId, userName);
        // The same adapter is attached to the list again before the refresh; the other send
        // methods only refresh.
        this.messageList.setAdapter(messageAdapter);
        messageAdapter.refresh();
        setResult(RESULT_OK);
    }

    @Override
    protected void sendCaseMessage(String caseId, String masterDoctorId, String masterDoctorName, String description) {
        // The text body is empty: the case content travels entirely in the attributes set below.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        if (chatType == 2) {
            message.setChatType(ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(ChatType.ChatRoom);
        }
        String rootAccount = "";
        String rootName = "";
        TextMessageBody body = new TextMessageBody("");
        message.addBody(body);

        message.setReceipt(chatId);
        message.setAttribute("mdtMessageBodyType", MDTMessageBodyType.CASEMESSAGE.getValue());
        message.setAttribute("mdtMedicalRecordDescription", description);
        // Sender id and name come from the stored openId and userName, the same values that are
        // repeated below as patientId and patientName.
        rootAccount = AppUtils.getString("openId");
        rootName = AppUtils.getString("userName");
        message.setAttribute("mdtSenderId", rootAccount);
        message.setAttribute("mdtMedicalRecordId", caseId);
        message.setAttribute("mdtSender", rootName);
        message.setAttribute("mdtMedicalRecordOwnerId", masterDoctorId);
        message.setAttribute("mdtMedicalRecordOwnerName", masterDoctorName);
        message.setAttribute("mdtConversationType", MDTConversationType.MDTConversationTypeOnline.getValue() + "");
        message.setAttribute("mdtConversationId", conversation.getUserName());
        message.setAttribute("patientName", AppUtils.getString("userName"));
        message.setAttribute("patientId", AppUtils.getString("openId"));
        //在线ID
        message.setAttribute("onlineId", onlineId);
        message.setAttribute("onLineStatus", onLineStatus);
        PreferenceUtils.save(this, chatId, userName);
        conversation.addMessage(message);
        messageAdapter.refresh();
        inputEdit.setText("");
        setResult(RESULT_OK);
    }

}
