package cn.telveno.doctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one chat-history row, cached in the row tag by ConversationAdapter2.getView.
 */
class ConversationViewHolder2 {
	ImageView avatarView;
	TextView nameView;
	TextView unreadView;
	TextView lastMessageView;
	TextView timeView;
	View failView;
	RelativeLayout container;
}
