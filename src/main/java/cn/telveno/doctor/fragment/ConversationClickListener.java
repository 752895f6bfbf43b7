/*
 * Opens the chat screen for a tapped conversation in ChatAllHistoryFragment's list. The
 * conversation's user name is used as a preference key to find a stored friend id, and with none
 * stored only a toast appears. A conversation named after the logged-in user shows the warning
 * passed in. Any other conversation starts ChatActivity with extras chosen by its kind.
 */
package cn.telveno.doctor.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.telveno.doctor.activity.ChatActivity;
import cn.telveno.doctor.application.BaseApplication;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.easemob.chat.EMConversation;

class ConversationClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ChatAllHistoryFragment fragment;
    /**
     * Text shown when the tapped conversation's name equals the current user's name.
     */
    final String warning;

    ConversationClickListener(final ChatAllHistoryFragment fragment, final String warning) {
        this.fragment = fragment;
        this.warning = warning;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EMConversation conversation = fragment.adapter.getItem(position);
        String username = conversation.getUserName();
        // The empty-string default is what the isEmpty check below catches when no friend id was
        // saved for this user name.
        String friendId = PreferenceUtils.get(fragment.getActivity(), username, "");
        if (TextUtils.isEmpty(friendId)) {
            AppUtils.showToast(fragment.getActivity(), "friendId为空");
        } else {
            if (username.equals(BaseApplication.getInstance().getUserName())) {
                Toast.makeText(fragment.getActivity(), warning, Toast.LENGTH_SHORT).show();
            } else {
// 进入聊天页面
                Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
                // Group conversations pass the name as groupId, with chatType 3 for a chat room
                // and 2 for any other group. One-to-one chats pass it as userId and the stored
                // friend id as userName, with no chatType extra.
                if (conversation.isGroup()) {
                    if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                        intent.putExtra("chatType", 3);
                        intent.putExtra("groupId", username);
                    } else {
                        intent.putExtra("chatType", 2);
                        intent.putExtra("groupId", username);
                    }

                } else {
                    intent.putExtra("userId", username);
                    intent.putExtra("userName", friendId);
                }
                fragment.startActivity(intent);
            }
        }
    }
}
