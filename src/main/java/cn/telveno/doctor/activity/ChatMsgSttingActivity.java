/*
 * Settings screen for one group chat, opened with a "groupId" extra that holds the chat-service
 * group id. It loads the group and its members from the local ContactDao into a grid, then hands
 * each action (rename, clear history, quit, add or remove member) to a separate activity started
 * for a result. onActivityResult then acts on the returned result code: it posts member removals
 * to the server, clears the local conversation, refreshes the member list, or sends a group-change
 * message to the other members. members, group and conversationType are loaded once and reused by
 * the refresh paths.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.entity.ContactDoctorGroupAddBean;
import cn.telveno.doctor.entity.GroupMember;
import cn.telveno.doctor.entity.MDTGroupChatChangeType;
import cn.telveno.doctor.entity.MDTMessageBodyType;
import cn.telveno.doctor.entity.NewGroupMember;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.ExpandGridView;
import cn.telveno.doctor.view.LoadingDialog;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMsgSttingActivity extends Activity implements View.OnClickListener {
    /**
     * Set to the latest created instance in onCreate, so other classes can reach the screen while
     * it is open.
     */
    public static ChatMsgSttingActivity instance;
    String easemobUserName;
    private EMConversation conversation;
    private ImageView iconView;
    private TextView memberCountText;
    private ExpandGridView memberGrid;
    GroupMemberGridAdapter adapter;
    ContactDao dataManager;
    ContactDoctorGroupAddBean group;
    String groupId;
    List<GroupMember> members;
    private RelativeLayout backLayout;
    private RelativeLayout groupNameLayout;
    private Button quitButton;
    private RelativeLayout clearHistoryLayout;
    private TextView groupNameText;
    private String conversationType;
    LoadingDialog loadingDialog;

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        Intent intent = getIntent();
        this.groupId = intent.getStringExtra("groupId");
        instance = this;
        initViews();
    }

    /**
     * Listeners are attached before the data loads. The DAO and the stored user name must exist
     * before loadGroupData, which reads both.
     */
    private void initViews() {
        this.backLayout = (RelativeLayout) findViewById(R.id.setting_back_layout);
        this.groupNameLayout = (RelativeLayout) findViewById(R.id.group_name_layout);
        this.iconView = (ImageView) findViewById(R.id.icon);
        this.groupNameText = (TextView) findViewById(R.id.group_name_text);
        this.memberGrid = (ExpandGridView) findViewById(R.id.gridview);
        this.memberCountText = (TextView) findViewById(R.id.member_count_text);
        this.clearHistoryLayout = (RelativeLayout) findViewById(R.id.clear_history_layout);
        this.quitButton = (Button) findViewById(R.id.quit_button);
        setListeners();
        this.dataManager = new ContactDao(this);
        this.easemobUserName = AppUtils.getPreference("easemobUserName");
        loadGroupData();
    }

    /**
     * With a missing groupId, or no local record for it, group, members and adapter stay null and
     * the grid stays empty.
     */
    private void loadGroupData() {
        if (!TextUtils.isEmpty(this.groupId)) {
            this.group = this.dataManager.getGroupByEasemobId(this.groupId);
            if (this.group != null) {
                // The role is computed first because the member query filters by it.
                this.conversationType = getMemberRole(this.group);
                this.members = this.dataManager.getGroupMembers(this.group.id, this.conversationType);
                this.groupNameText.setText(this.group.name);
                this.memberCountText.setText(this.group.memberCount);
                // The adapter gets this activity twice and the members list that the
                // result-code-70 branch later refills in place.
                this.adapter = new GroupMemberGridAdapter(this, this, R.layout.chat_group_member_item, this.members);
                this.memberGrid.setAdapter(this.adapter);
            }
        }
    }

    private void setListeners() {
        this.backLayout.setOnClickListener(this);
        this.groupNameLayout.setOnClickListener(this);
        this.clearHistoryLayout.setOnClickListener(this);
        this.quitButton.setOnClickListener(this);
        // The grid gets a touch listener in addition to its adapter.
        this.memberGrid.setOnTouchListener(new ClearUnreadTouchListener(this));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_back_layout:
                // Returns result code 3 to the caller before closing.
                setResult(3);
                finish();
                break;
            case R.id.group_name_layout:
                // Only the group owner may rename; nothing happens when the group record did
                // not load.
                if (!TextUtils.isEmpty(this.groupId) && this.group != null && TextUtils.equals(this.easemobUserName, this.group.owner)) {
                    Intent intent = new Intent(this, UpdateGroupNameActivity.class);
                    intent.putExtra("groupid", this.groupId);
                    startActivityForResult(intent, 50);
                    break;
                }
                break;
            case R.id.clear_history_layout:
                showClearHistoryDialog();
                break;
            case R.id.quit_button:
                // Opens a confirmation dialog carrying the user's own chat id and a quit flag,
                // using request code 100.
                Intent intent2 = new Intent(this, AlertDialog.class).putExtra("activityName", "ChatMsgSttingActivity").putExtra("titleIsCancel", false).putExtra("msg", "真的要退出？？？").putExtra("cancel", true);
                intent2.putExtra("easeonobid", this.easemobUserName).putExtra("quit", true);
                startActivityForResult(intent2, 100);
                break;
        }
    }

    /**
     * Requires group and adapter to be loaded. It empties the adapter, reloads members for the
     * same role and updates the count label only when the query returned a list.
     */
    final void refreshMembers() {
        this.adapter.clear();
        List<GroupMember> members = this.dataManager.getGroupMembers(this.group.id, this.conversationType);
        this.adapter.addAll(members);
        this.adapter.notifyDataSetChanged();
        if (members != null) {
            this.memberCountText.setText(members.size() + "");
        }
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 50 removes the member ids returned in "easeonobid" from the server group. The
        // checks run in order, and the first empty value shows its toast and stops the request.
        if (resultCode == 50) {
            RequestParams params = new RequestParams();
            String easonobids = data.getStringExtra("easeonobid");
            String accessToken = AppUtils.getPreference("accessToken");
            String openId = AppUtils.getPreference("openId");
            if (TextUtils.isEmpty(easonobids)) {
                AppUtils.showToast("群组成员为空");
            } else if (TextUtils.isEmpty(openId)) {
                AppUtils.showToast("openid为空");
            } else if (TextUtils.isEmpty(accessToken)) {
                AppUtils.showToast("accessToken为空");
            } else {
                this.loadingDialog = new LoadingDialog(this);
                this.loadingDialog.show();
                params.addHeader("accessToken", accessToken);
                params.addHeader("openId", openId);
                params.addBodyParameter("member", easonobids);
                // The group id is appended as a path segment, for example gclubRemoveUrl + "/" +
                // "123". The loading dialog shown above stays open until something else dismisses
                // it or onDestroy runs.
                HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.gclubRemoveUrl + "/" + this.groupId, params, CodeInfo.class, new DeleteConversationListener(this, easonobids));
            }
        } else if (resultCode == 20) {
            // Result 20 carries the new name. The label updates locally at once, and the other
            // members learn of it through a group-change message.
            String groupName = data.getStringExtra("updateGroupName");
            this.groupNameText.setText(groupName);
            sendGroupNameChangeMessage(this.groupId, groupName);
        } else if (resultCode == 30) {
            // Result 30 clears only the local conversation history for this group.
            EMChatManager.getInstance().clearConversation(this.groupId);
            Toast.makeText(this, "聊天记录已成功删除", Toast.LENGTH_SHORT).show();
        } else if (resultCode == 70) {
            // Result 70 refills the existing members list instead of replacing it, then stores the
            // new count in the DAO and shows it. The change message is sent only when the result
            // carries an "addnewmember" object.
            this.members.clear();
            List<GroupMember> members2 = this.dataManager.getGroupMembers(this.group.id, this.conversationType);
            this.members.addAll(members2);
            this.dataManager.updateMemberCount(this.groupId, this.members.size() + "");
            this.memberCountText.setText(this.members.size() + "");
            this.adapter.notifyDataSetChanged();
            NewGroupMember addnewmember = (NewGroupMember) data.getSerializableExtra("addnewmember");
            if (addnewmember != null) {
                sendAddMemberMessage(this.groupId, addnewmember);
            }
        } else if (resultCode == 10) {
            RequestParams params2 = new RequestParams();
            String accessToken2 = AppUtils.getPreference("accessToken");
            String openId2 = AppUtils.getPreference("openId");
            String groupid = data.getStringExtra("id");
            String easonobids2 = data.getStringExtra("easeonobid");
            if (TextUtils.isEmpty(groupid)) {
                AppUtils.showToast("群组id为空");
            } else if (TextUtils.isEmpty(easonobids2)) {
                AppUtils.showToast("群组成员为空");
            } else if (TextUtils.isEmpty(openId2)) {
                AppUtils.showToast("openid为空");
            } else if (TextUtils.isEmpty(accessToken2)) {
                AppUtils.showToast("accessToken为空");
            } else {
                this.loadingDialog = new LoadingDialog(this);
                this.loadingDialog.show();
                params2.addHeader("accessToken", accessToken2);
                params2.addHeader("openId", openId2);
                params2.addBodyParameter("member", easonobids2);
                HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.gclubRemoveUrl + "/" + this.groupId, params2, CodeInfo.class, new RemoveMemberCallback(this, easonobids2));
            }
        }
    }

    /**
     * Asks for confirmation with request code 30. The history is cleared only when the dialog
     * answers with result code 30.
     */
    public void showClearHistoryDialog() {
        startActivityForResult(new Intent(this, AlertDialog.class).putExtra("activityName", "ChatMsgSttingActivity").putExtra("titleIsCancel", true).putExtra("msg", getResources().getString(R.string.Whether_to_empty_all_chats)).putExtra("cancel", true), 30);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still showing, so it does not outlive the activity's
        // window.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Builds a text message whose custom attributes tell receiving clients the group name changed.
     * The new name goes JSON-encoded under "mdtGroupChatChange", for example
     * {"groupChatNewName":"Ward 3"}.
     */
    private void sendGroupNameChangeMessage(String groupId, String groupName) {
        String easemobUserName = AppUtils.getPreference("easemobUserName");
        String userName = AppUtils.getPreference("userName");
        this.conversation = EMChatManager.getInstance().getConversationByType(groupId, EMConversation.EMConversationType.GroupChat);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(userName + "修改了群名称");
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.addBody(txtBody);
        // The group id is set as the receiver, matching the GroupChat chat type.
        message.setReceipt(groupId);
        Map<String, String> con = new HashMap<>();
        con.put("groupChatNewName", groupName);
        message.setAttribute("mdtGroupChatChange", new Gson().toJson(con));
        message.setAttribute("mdtMessageBodyType", MDTMessageBodyType.GROUPCHANGE.getValue());
        message.setAttribute("mdtSenderId", easemobUserName);
        message.setAttribute("mdtSender", userName);
        message.setAttribute("mdtGroupChatEasemobId", groupId);
        message.setAttribute("mdtGroupChatChangeType", MDTGroupChatChangeType.MDTXGroupChatChangeTypeName.getValue());
        // The message is added to the local conversation before sending, so it shows in this
        // user's history even if sending fails.
        this.conversation.addMessage(message);
        EMChatManager.getInstance().sendGroupMessage(message, new SendGroupChangeCallback(this));
    }

    /**
     * Same message shape as the rename, but the payload is the whole NewGroupMember serialized by
     * Gson, and the change type marks a member addition.
     */
    private void sendAddMemberMessage(String groupId, NewGroupMember groupMember) {
        String easemobUserName = AppUtils.getPreference("easemobUserName");
        String userName = AppUtils.getPreference("userName");
        this.conversation = EMChatManager.getInstance().getConversationByType(groupId, EMConversation.EMConversationType.GroupChat);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(userName + "添加了新的好友");
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.addBody(txtBody);
        message.setReceipt(groupId);
        message.setAttribute("mdtGroupChatChange", new Gson().toJson(groupMember));
        message.setAttribute("mdtMessageBodyType", MDTMessageBodyType.GROUPCHANGE.getValue());
        message.setAttribute("mdtSenderId", easemobUserName);
        message.setAttribute("mdtSender", userName);
        message.setAttribute("mdtGroupChatEasemobId", groupId);
        message.setAttribute("mdtGroupChatChangeType", MDTGroupChatChangeType.MDTXGroupChatChangeTypeAddMembers.getValue());
        this.conversation.addMessage(message);
        EMChatManager.getInstance().sendGroupMessage(message, new SendAddMemberCallback(this));
    }

    /**
     * Decides which member list to query. If the current user owns the group, or the owner is a
     * known doctor, the role is "doctor". Otherwise it is "patient" if the owner is a known
     * patient. If none of these match, the DAO's stored member type for the group and owner is
     * used.
     */
    private String getMemberRole(ContactDoctorGroupAddBean groupAddBean) {
        String result = "";
        String easemobUserName = AppUtils.getPreference("easemobUserName");
        if (TextUtils.equals(easemobUserName, groupAddBean.owner)) {
            result = "doctor";
        } else if (TextUtils.isEmpty(this.dataManager.getDoctorUserName(groupAddBean.owner))) {
            if (!TextUtils.isEmpty(this.dataManager.getPatientUserName(groupAddBean.owner))) {
                result = "patient";
            }
        } else {
            result = "doctor";
        }
        // The fallback runs only when neither lookup matched. For example, an owner missing from
        // both doctor and patient tables gets getMemberType(group.id, owner).
        if (TextUtils.isEmpty(result)) {
            result = this.dataManager.getMemberType(groupAddBean.id, groupAddBean.owner);
        }
        return result;
    }
}
