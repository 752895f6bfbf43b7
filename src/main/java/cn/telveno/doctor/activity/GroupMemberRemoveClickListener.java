/*
 * Click handler for one member cell of the group grid. It acts only while the adapter's
 * deleteEnabled flag is set. For the group owner it shows a plain message dialog. With no network
 * it shows a toast. Otherwise it opens a removal confirmation whose extras the settings screen
 * reads when handling the dialog's result.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.telveno.doctor.R;
import cn.telveno.doctor.entity.GroupMember;

import com.easemob.util.EMLog;
import com.easemob.util.NetUtils;

class GroupMemberRemoveClickListener implements View.OnClickListener {
    final GroupMemberGridAdapter adapter;
    final String deleteMessage;
    final GroupMember member;
    final String username;

    GroupMemberRemoveClickListener(GroupMemberGridAdapter groupMemberGridAdapter, GroupMember groupMember, String str, String str2) {
        this.adapter = groupMemberGridAdapter;
        this.member = groupMember;
        this.deleteMessage = str;
        this.username = str2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.adapter.deleteEnabled) {
            // The owner is identified by matching the member's chat id to group.owner and is never
            // offered for removal.
            if (TextUtils.equals(this.member.easonobid, this.adapter.activity.group.owner)) {
                this.adapter.activity.startActivity(new Intent(this.adapter.activity, AlertDialog.class).putExtra("msg", this.deleteMessage));
            } else if (!NetUtils.hasNetwork(this.adapter.activity.getApplicationContext())) {
                Toast.makeText(this.adapter.activity.getApplicationContext(), this.adapter.activity.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
            } else {
                EMLog.d("group", "remove user from group:" + this.username);
                showRemoveConfirm(this.member.easonobid, this.member.groupid);
            }
        }
    }

    protected void showRemoveConfirm(String easemobid, String groupId) {
        // The dialog receives the member's chat id and group id as "easeonobid" and "id", the same
        // extras that ChatMsgSttingActivity's result-code-10 branch reads before posting the
        // removal.
        this.adapter.activity.startActivityForResult(new Intent(this.adapter.activity, AlertDialog.class).putExtra("activityName", "ChatMsgSttingActivity").putExtra("titleIsCancel", true).putExtra("msg", "确认删除群组成员").putExtra("cancel", true).putExtra("easeonobid", easemobid).putExtra("id", groupId).putExtra("delgroup", true), 30);
    }
}
