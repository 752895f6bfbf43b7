/*
 * Finds the avatar, name, accept, reject and status views of a friend-request row once, so
 * FriendAuditAdapter can switch between buttons and status text on recycled rows.
 */
package cn.telveno.doctor.adapter;

import android.view.View;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.view.CircularImage;

// 重用Item
class FriendAuditViewHolder {
	final FriendAuditAdapter adapter;
	CircularImage avatarView;
	TextView nameText, acceptButton, rejectButton, statusText;

	FriendAuditViewHolder(FriendAuditAdapter adapter, View view) {
		this.adapter = adapter;
		avatarView = (CircularImage) view.findViewById(R.id.doctor_avatar);
		nameText = (TextView) view.findViewById(R.id.friend_audit_name);
		acceptButton = (TextView) view.findViewById(R.id.accept_button);
		rejectButton = (TextView) view.findViewById(R.id.reject_button);
		statusText = (TextView) view.findViewById(R.id.accept_text);
	}
}
