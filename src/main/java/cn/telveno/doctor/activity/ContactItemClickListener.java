/*
 * Opens PatientMessageActivity for the tapped contact, passing the activity's sourceType as
 * isWhere and the chosen FriendInfo.MsgInfo as the serializable msgInfo extra, and expects a
 * result under request code 114.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.doctor.entity.FriendInfo;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final OnlineConstactActivity activity;

    ContactItemClickListener(OnlineConstactActivity onlineConstactActivity) {
        this.activity = onlineConstactActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // the list has a header row at position 0
        FriendInfo.MsgInfo msgInfo = this.activity.dataList.get(i - 1);
        Intent intent = new Intent(this.activity, PatientMessageActivity.class);
        intent.putExtra("isWhere", this.activity.sourceType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("msgInfo", msgInfo);
        intent.putExtras(bundle);
        this.activity.startActivityForResult(intent, 114);
    }
}
