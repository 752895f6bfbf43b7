/*
 * Holds the child views of one conversation row. ConversationAdapter looks them up once when the
 * row is inflated and stores the holder in the view's tag, so recycled rows skip findViewById.
 */
package cn.telveno.doctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;

class ConversationViewHolder {
    final ConversationAdapter adapter;
    TextView nameView;
    TextView unreadView;
    TextView lastMessageView;
    TextView timeView;
    ImageView avatarView;
    View failedIcon;

    RelativeLayout itemLayout;

    public ConversationViewHolder(ConversationAdapter conversationadapter, View view)
    {
        adapter = conversationadapter;
        nameView = (TextView)view.findViewById(R.id.name);
        unreadView = (TextView)view.findViewById(R.id.unread_msg_number);
        lastMessageView = (TextView)view.findViewById(R.id.message);
        timeView = (TextView)view.findViewById(R.id.time);
        avatarView = (ImageView)view.findViewById(R.id.avatar);
        // Kept as a plain View because only its visibility changes.
        failedIcon = view.findViewById(R.id.msg_state);
        itemLayout = (RelativeLayout)view.findViewById(R.id.list_item_layout);
    }
}
