/*
 * Builds local notice messages in the doctor's own chat after an online consultation or a transfer
 * is accepted, using the Easemob chat SDK. Each method creates a text notice marked as sent
 * successfully and saves the patient's name for the conversation in preferences. It also stores
 * patient and consultation details as JSON in the conversation's extension field, then plays the
 * notifier's vibrate and tone. Two overloads handle online consultations, and one of them also
 * appends a message the caller passes in. The third method handles transfers and may append such a
 * message.
 */
package cn.telveno.doctor.manager;

import android.content.Context;

import cn.telveno.doctor.entity.MDTConversationType;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CustomerMessageManager {
    /**
     * 同意在线咨询邀请后本地的提示消息
     * context     上下文
     * patientId
     * ptName
     * onLineStatus
     */
    public static void sendOnlineMessageToSelf(Context context, String patientEasemobId,String patientId, String ptName,String onLineStatus ,String onlineId) {
        EMMessage tmpMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        tmpMessage.addBody(new TextMessageBody("您已接受在线咨询"+ ptName + ",现在可以聊天了"));
        tmpMessage.setChatType(EMMessage.ChatType.Chat);
        tmpMessage.setFrom(AppUtils.getString("easemobUserName"));
        // The id joins a fixed "102" prefix, the own user name, the patient id and onlineId with
        // no separator, e.g. "doc1", "pt9" and "55" give "102doc1pt955"; the same id is used for
        // the preference name and the conversation lookup.
        String conversationId = "102" + AppUtils.getString("easemobUserName") + patientEasemobId + onlineId;
        tmpMessage.setTo(conversationId);
        // Although created as a receive message, it is marked SEND with status SUCCESS, so it is
        // stored as an outgoing message already delivered.
        tmpMessage.status = EMMessage.Status.SUCCESS;
        // A random id keeps repeated notices from sharing a message id.
        tmpMessage.setMsgId(UUID.randomUUID().toString());
        tmpMessage.direct = EMMessage.Direct.SEND;

        PreferenceUtils.saveConversationName(context, conversationId, ptName);
        EMChatManager.getInstance().saveMessage(tmpMessage);
        EMConversation conversation = EMChatManager.getInstance().getConversation(conversationId);
        // The extension data is written only when the SDK returns a conversation; the notice
        // itself is saved either way.
        if (conversation != null){
            Map map = new HashMap();
            // The type is stored as the string form of the enum's value; the keys, including
            // "patienteasonobId" as spelled, are what any reader of this field has to look up.
            map.put("conversationType", ""+ MDTConversationType.MDTConversationTypeOnline.getValue());
            map.put("patienteasonobId", patientEasemobId);
            map.put("patientName", ptName);
            map.put("patientId", patientId);
            map.put("onlineId", onlineId);
            map.put("onLineStatus", onLineStatus);
            conversation.setExtField(new Gson().toJson(map));
        }
        // The tone and vibration are raised for the local notice.
        HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(tmpMessage);
    }


    /**
     * 同意在线咨询邀请后本地的提示消息
     * context     上下文
     * patientId
     * ptName
     * onLineStatus
     */
    public static void sendOnlineMessageToSelf(EMMessage message, Context context, String patientEasemobId,String patientId, String ptName,String onLineStatus ,String onlineId) {
        // Same steps as the overload above, with the given message appended to the conversation
        // after its extension field is set.
        EMMessage tmpMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        tmpMessage.addBody(new TextMessageBody("您已接受在线咨询"+ ptName + ",现在可以聊天了"));
        tmpMessage.setChatType(EMMessage.ChatType.Chat);
        tmpMessage.setFrom(AppUtils.getString("easemobUserName"));
        String conversationId = "102" + AppUtils.getString("easemobUserName") + patientEasemobId + onlineId;
        tmpMessage.setTo(conversationId);
        tmpMessage.status = EMMessage.Status.SUCCESS;
        tmpMessage.setMsgId(UUID.randomUUID().toString());
        tmpMessage.direct = EMMessage.Direct.SEND;

        PreferenceUtils.saveConversationName(context, conversationId, ptName);
        EMChatManager.getInstance().saveMessage(tmpMessage);
        EMConversation conversation = EMChatManager.getInstance().getConversation(conversationId);
        if (conversation != null) {
            Map map = new HashMap();
            map.put("conversationType", "" + MDTConversationType.MDTConversationTypeOnline.getValue());
            map.put("patienteasonobId", patientEasemobId);
            map.put("patientName", ptName);
            map.put("patientId", patientId);
            map.put("onlineId", onlineId);
            map.put("onLineStatus", onLineStatus);
            conversation.setExtField(new Gson().toJson(map));
        }
        // The caller's message is added after the notice has been saved, so it follows the notice
        // in the conversation.
        conversation.addMessage(message);
        HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(tmpMessage);
    }



    /**
     * 同意转诊后本地的提示消息
     * context         上下文
     * consultationId  咨询Id
     * ptName          病人名称
     * status          咨询状态
     */
    public static void sendTransferMessageToSelf(EMMessage message,Context context, String patientEasemobId,
                                                 String ptName, String consultationId, String status) {
        // The transfer notice follows the same pattern but uses its own text, id prefix and
        // extension keys.
        EMMessage tmpMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        tmpMessage.addBody(new TextMessageBody("您已接受转诊" + ptName +",现在可以聊天了"));
        tmpMessage.setChatType(EMMessage.ChatType.Chat);
        tmpMessage.setFrom(AppUtils.getString("easemobUserName"));
        // The "101" prefix and consultationId take the place of "102" and onlineId, e.g. "doc1",
        // "pt9" and "7" give "101doc1pt97", so transfer and online conversations with one patient
        // get different ids.
        String conversationId = "101" + AppUtils.getString("easemobUserName") + patientEasemobId + consultationId;
        tmpMessage.setTo(conversationId);
        tmpMessage.status = EMMessage.Status.SUCCESS;
        tmpMessage.setMsgId(UUID.randomUUID().toString());
        tmpMessage.direct = EMMessage.Direct.SEND;
        PreferenceUtils.saveConversationName(context, conversationId, ptName);
        EMChatManager.getInstance().saveMessage(tmpMessage);
        EMConversation conversation = EMChatManager.getInstance().getConversation(conversationId);
        if (conversation != null) {
            Map map = new HashMap();
            // The Translation type is stored with transferId and transferStatus instead of the
            // patient and online keys used for consultations.
            map.put("conversationType", "" + MDTConversationType.MDTConversationTypeTranslation.getValue());
            map.put("patienteasonobId", patientEasemobId);
            map.put("patientName", ptName);
            map.put("transferId", consultationId);
            map.put("transferStatus", status);
            conversation.setExtField(new Gson().toJson(map));
        }

        // Here message may be null, and then only the notice is stored.
        if (message != null)
            conversation.addMessage(message);

        // The notifier is given the notice, not the appended message.
        HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(tmpMessage);
    }
}
