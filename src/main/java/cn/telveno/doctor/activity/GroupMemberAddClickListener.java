/*
 * Opens the contact picker in add-member mode for the current group. It passes the existing
 * members and the group record so the picker can tell who is already in the group.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

class GroupMemberAddClickListener implements View.OnClickListener {
    final GroupMemberGridAdapter adapter;

    GroupMemberAddClickListener(GroupMemberGridAdapter groupMemberGridAdapter) {
        this.adapter = groupMemberGridAdapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, ContactDoctorGroupAddActivity.class);
        intent.putExtra("addmember", true);
        // The activity's members list is passed directly as the "selectedmems" extra.
        intent.putExtra("selectedmems", (Serializable) this.adapter.activity.members);
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", this.adapter.activity.group);
        intent.putExtras(bundle);
        // Request code 70. ChatMsgSttingActivity reloads the members when the picker returns
        // result code 70.
        this.adapter.activity.startActivityForResult(intent, 70);
    }
}
