/*
 * Opens the detail screen for a tapped friend-audit row, choosing a doctor or a patient screen. It
 * passes the row's userName, its easemobUserName, and its userId under "otherOpenId".
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.doctor.entity.FriendAuditUser;

class FriendAuditItemClickListener implements AdapterView.OnItemClickListener {

    final FriendAuditActivity activity;

    FriendAuditItemClickListener(FriendAuditActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows sit one position after the list's first entry, so position 0 and the position just
        // past the last row are ignored. The rest read pendingUsers at position - 1; with three
        // rows, positions 1 to 3 map to indices 0 to 2.
        if (position != 0 && (position - 1 != activity.pendingUsers.size())) {
            // Only entries with status "0" open anything; a tap on any other status is ignored.
            if ("0".equals(activity.pendingUsers.get(position - 1)
                    .getStatus())) {
                // user2Type "0" leads to DoctorDetailActivity; any other value leads to
                // PatientDetailActivity with the same extras.
                if ("0".equals(activity.pendingUsers.get(position - 1)
                        .getUser2Type())) {
                    Intent intent = new Intent(activity.getApplicationContext(), DoctorDetailActivity.class);
                    intent.putExtra("userName", activity.pendingUsers.get(
                            position - 1).getUserName());
                    intent.putExtra("easemobUserName", activity.pendingUsers
                            .get(position - 1).getEasemobUserName());
                    intent.putExtra("otherOpenId", activity.pendingUsers.get(
                            position - 1).getUserId());
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity.getApplicationContext(), PatientDetailActivity.class);
                    intent.putExtra("userName", activity.pendingUsers.get(
                            position - 1).getUserName());
                    intent.putExtra("easemobUserName", activity.pendingUsers
                            .get(position - 1).getEasemobUserName());
                    intent.putExtra("otherOpenId", activity.pendingUsers.get(
                            position - 1).getUserId());
                    activity.startActivity(intent);
                }
            }
        }
    }
}
