package cn.telveno.doctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one chat-history row, cached in the row tag by ChatAllHistoryAdapter.getView.
 */
class ChatAllHistoryViewHolder {
	ImageView avatarView;
	TextView nameView;
	TextView unreadView;
	TextView lastMessageView;
	TextView timeView;
	/**
	 * Only its visibility is changed, so any view type works here.
	 */
	View failView;
	RelativeLayout container;
}
