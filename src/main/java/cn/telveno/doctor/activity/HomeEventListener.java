/*
 * Reacts to chat command messages for HomeActivity in two ways. A message whose action equals the
 * NOTICESPREVIOUS value mutes the first hospital conversation found by rewriting its JSON
 * extension field. It then closes open chat screens and, when the chat came from a hospital,
 * reopens HospitalManagementActivity. Any other message carries a friend's profile in its
 * attributes. That profile is saved as a doctor or patient for the locally stored phone, unless
 * ContactDao already holds that entry.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;

import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.entity.MDTConversationType;
import cn.telveno.doctor.entity.MDTMessageBodyAction;
import cn.telveno.doctor.entity.PatientDBInfo;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

// 处理环信透传消息：公告消息使医院会话禁言，其他消息将好友信息存入数据库
class HomeEventListener implements EMEventListener {
    final HomeActivity activity;

    HomeEventListener(HomeActivity act) {
        activity = act;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Assumes every event carries an EMMessage with a command body; any other payload type
        // would fail these casts.
        EMMessage message = (EMMessage) event.getData();
        String action = ((CmdMessageBody) message.getBody()).action;
        // The enum value is turned into a string because the action arrives as text.
        if (TextUtils.equals(action, MDTMessageBodyAction.NOTICESPREVIOUS.getValue() + "")) {
            // 公告消息：将医院会话设为禁言
            Map<String, EMConversation> allConversations = EMChatManager.getInstance().getAllConversations();
            for (EMConversation conversation : allConversations.values()) {
                // Conversations with no messages or with an empty extension field are skipped.
                if (conversation != null && conversation.getAllMessages().size() > 0) {
                    String ext = conversation.getExtField();
                    if (!TextUtils.isEmpty(ext)) {
                        Gson gson = new Gson();
                        // Gson reads the extension JSON into a plain map, and only canSpeak is
                        // changed before the whole map is written back. All other keys in the
                        // field are therefore kept.
                        HashMap<String, String> hashMap = gson.fromJson(ext, HashMap.class);
                        if (TextUtils.equals(hashMap.get("conversationType"), MDTConversationType.MDTConversationTypeHospital.getValue() + "")) {
                            hashMap.put("canSpeak", TypeEnum.NOT_SPEAK.getValue() + "");
                            conversation.setExtField(gson.toJson(hashMap));
                            // fromHospital tells whether the open chat was reached from a
                            // hospital. In that case the whole hospital screen chain is closed and
                            // HospitalManagementActivity is restarted with CLEAR_TOP; any other
                            // open chat is just closed.
                            if(ChatActivity.instance != null && ChatActivity.fromHospital){
                                ChatActivity.instance.finish();
                                if(HosiDetailActivity.instance != null){
                                    HosiDetailActivity.instance.finish();
                                }
                                if(HospitalManagementActivity.getInstance() != null && HospitalManagementActivity.getInstance().isActivityAlive()){
                                    HospitalManagementActivity.getInstance().finish();
                                }
                                Intent intent = new Intent(activity, HospitalManagementActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                            } else if (ChatActivity.instance != null) {
                                ChatActivity.instance.finish();
                            }
                            // Only the first hospital conversation found is muted, because the
                            // method ends here.
                            return;
                        }
                    }
                }
            }
            // Notice messages never reach the contact-saving code below, even when no hospital
            // conversation matched.
            return;
        }
        // The local user's phone, empty when not stored, is saved as each contact's phone and used
        // with easemobUserName in the existence lookups.
        String userName = PreferenceUtils.getString(activity, "phone", "");
        // Missing attributes fall back to defaults: age 999, friendType 10, groupId and sex 0, and
        // empty text for the strings. A missing age is therefore stored as "999".
        int age = message.getIntAttribute("age", 999);
        String easemobUserName = message.getStringAttribute("easemobUserName", "");
        int friendType = message.getIntAttribute("friendType", 10);
        int groupId = message.getIntAttribute("groupId", 0);
        String provinceName = message.getStringAttribute("provinceName", "");
        int sex = message.getIntAttribute("sex", 0);
        String openId = message.getStringAttribute("openId", "");
        String photo = message.getStringAttribute("photo", "");
        String friendUserName = message.getStringAttribute("userName", "");
        String hospitalName = message.getStringAttribute("hospitalName", "");
        String jobTitleName = message.getStringAttribute("jobTitleName", "");
        String departmentName = message.getStringAttribute("departmentName", "");
        ContactDao contactDao = new ContactDao(activity);
        // A row is written only when the lookup for this easemobUserName and local phone finds
        // none, so a repeated message adds no duplicate.
        boolean doctorTrue = contactDao.hasDoctor(easemobUserName, userName);
        boolean patientTrue = contactDao.hasPatient(easemobUserName, userName);
        // friendType picks the table: the doctor value saves to doctors, the patient value to
        // patients, and any other value saves nothing.
        if (TypeEnum.DOCTOR.getValue() == friendType) {
            if (!doctorTrue) {
                DoctorDBInfo doctor = new DoctorDBInfo();
                doctor.departmentName = departmentName;
                doctor.easemobUserName = easemobUserName;
                // Numbers are stored as text, so a groupId of 3 becomes "3".
                doctor.groupId = groupId + "";
                doctor.hospitalName = hospitalName;
                doctor.jobTitleName = jobTitleName;
                doctor.openId = openId;
                doctor.photo = photo;
                doctor.userName = friendUserName;
                doctor.phone = userName;
                contactDao.saveDoctor(doctor);
            }
        }
        if (TypeEnum.PAIENT.getValue() == friendType) {
            if (!patientTrue) {
                PatientDBInfo patient = new PatientDBInfo();
                patient.phone = userName;
                patient.age = age + "";
                patient.easemobUserName = easemobUserName;
                patient.groupId = groupId + "";
                patient.provinceName = provinceName;
                patient.sex = sex + "";
                patient.openId = openId;
                patient.photo = photo;
                patient.userName = friendUserName;
                patient.phone = userName;
                contactDao.savePatient(patient);
            }
        }
    }
}
