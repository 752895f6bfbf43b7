/*
 * Click handler that logs a member's chat id and switches the shared grid adapter into delete
 * mode. GroupMemberRemoveClickListener only acts while that mode is on.
 */
package cn.telveno.doctor.activity;

import android.view.View;

import cn.telveno.doctor.utils.LogUtils;

class ChatMsgSttingActivityGridAdapterClosure implements View.OnClickListener {
    final GroupMemberGridAdapter adapter;
    final String easemobId;

    ChatMsgSttingActivityGridAdapterClosure(GroupMemberGridAdapter groupMemberGridAdapter, String str) {
        this.adapter = groupMemberGridAdapter;
        this.easemobId = str;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        LogUtils.info(this.easemobId);
        // The flag stays on after this click. The redraw lets the adapter render its delete state.
        this.adapter.deleteEnabled = true;
        this.adapter.notifyDataSetChanged();
    }
}
