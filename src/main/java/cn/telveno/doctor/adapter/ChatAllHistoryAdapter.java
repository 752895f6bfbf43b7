/*
 * Shows one row per chat conversation: getView resolves a display name from the conversation type,
 * a cached remark or the contact table, then fills the unread count, a last-message preview, its
 * time and a failed-send marker. Filtering runs through ChatAllHistoryFilter, which rewrites the
 * shared conversations list in place. allConversations is a snapshot of the full list that
 * notifyDataSetChanged refreshes, except right after a filter publish, which is flagged by
 * filtering. The filter must set filtering before it calls notifyDataSetChanged, or the filtered
 * subset would replace the snapshot.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import cn.telveno.doctor.R;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.AvatarLoader;
import cn.telveno.doctor.utils.TimestampUtils;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.utils.SmileUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 获取消息汇总列表
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Set by ChatAllHistoryFilter.publishResults just before notifyDataSetChanged and cleared
	 * there, so a filtered list is not copied into allConversations.
	 */
	boolean filtering;
	/**
	 * Same list object that is passed to the ArrayAdapter super constructor, so clearing and
	 * refilling it changes what getItem and getCount read.
	 */
	List<EMConversation> conversations;
	/**
	 * Copy of the full unfiltered list; an empty filter prefix republishes it.
	 */
	List<EMConversation> allConversations;
	private ChatAllHistoryFilter filter;

	public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
		super(context, textViewResourceId, objects);
		conversations = objects;
		this.context = context;
		// A separate copy, so clearing conversations during filtering does not lose the full set.
		allConversations = new ArrayList<EMConversation>();
		allConversations.addAll(conversations);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, and the holder kept in the tag saves repeated findViewById calls on
		// reused views.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.em_row_chat_history, parent, false);
		}
		ChatAllHistoryViewHolder holder = (ChatAllHistoryViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ChatAllHistoryViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.lastMessageView = (TextView) convertView.findViewById(R.id.message);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.failView = convertView.findViewById(R.id.msg_state);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.list_itease_layout);
			convertView.setTag(holder);
		}

		// 奇偶行交替背景
		if (position % 2 == 0) {
			holder.container.setBackgroundResource(R.drawable.row3);
		} else {
			holder.container.setBackgroundResource(R.drawable.row4);
		}

		EMConversation conversation = getItem(position);
		String userName = conversation.getUserName();
		// Remark lookup checks preferences keyed by the conversation id first, then ContactDao; a
		// non-empty DAO name is stored back, e.g. a first miss for id x loads its contact name and
		// the next getView reads it from preferences instead.
		String remark = PreferenceUtils.getString(context, userName, "");
		if (TextUtils.isEmpty(remark)) {
			remark = new ContactDao(context).getContactName(userName);
			if (!TextUtils.isEmpty(remark)) {
				PreferenceUtils.putString(context, userName, remark);
			}
		}

		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");
		if (TextUtils.isEmpty(openId)) {
			AppUtils.showMessage("openid为空");
		}
		if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showMessage("accessToken为空");
		}
		// Group and chat-room rows use the group icon and fall back to the raw id when the group
		// or room is unknown locally or the room name is empty.
		if (conversation.getType() == EMConversationType.GroupChat) {
			holder.avatarView.setImageResource(R.drawable.group_icon);
			EMGroup group = EMGroupManager.getInstance().getGroup(userName);
			holder.nameView.setText(group != null ? group.getGroupName() : userName);
		} else if (conversation.getType() == EMConversationType.ChatRoom) {
			holder.avatarView.setImageResource(R.drawable.group_icon);
			EMChatRoom room = EMChatManager.getInstance().getChatRoom(userName);
			if (room != null && !TextUtils.isEmpty(room.getName())) {
				holder.nameView.setText(room.getName());
			} else {
				holder.nameView.setText(userName);
			}
		} else {
			// The two special rows keep their labels; others show the remark, or the raw id when
			// there is none.
			AvatarLoader.loadAvatar(getContext(), userName, holder.avatarView);
			if (userName.equals("item_groups")) {
				holder.nameView.setText("群聊");
			} else if (userName.equals("item_new_friends")) {
				holder.nameView.setText("申请与通知");
			} else {
				holder.nameView.setText(TextUtils.isEmpty(remark) ? userName : remark);
			}
		}

		// INVISIBLE rather than GONE keeps the badge's space in the layout.
		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			holder.unreadView.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadView.setVisibility(View.VISIBLE);
		} else {
			holder.unreadView.setVisibility(View.INVISIBLE);
		}

		// Only conversations with at least one message fill in the preview, the time and the fail
		// marker.
		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();
			// SmileUtils turns the preview into styled text, which is why it is set with the
			// SPANNABLE buffer type.
			holder.lastMessageView.setText(SmileUtils.getSmiledText(getContext(), getLastMessageText(lastMessage,
					getContext())), BufferType.SPANNABLE);

			holder.timeView.setText(TimestampUtils.formatDate(new Date(lastMessage.getMsgTime())));
			// The fail marker appears only for outgoing messages whose status is FAIL; received
			// messages never show it.
			if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
				holder.failView.setVisibility(View.VISIBLE);
			} else {
				holder.failView.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 */
	private String getLastMessageText(EMMessage message, Context context) {
		// Builds the preview by message type: a location shows a received or sent label, with the
		// sender id formatted into the received one; an image appends its file name to a label;
		// text is the body, prefixed by a voice-call label when the is_voice_call attribute is
		// true; voice, video and file show a label only; any other type is logged and yields an
		// empty string.
		String ret = "";
		switch (message.getType()) {
		case LOCATION:
			if (message.direct == EMMessage.Direct.RECEIVE) {
				ret = String.format(getResString(context, R.string.location_recv), message.getFrom());
			} else {
				ret = getResString(context, R.string.location_prefix);
			}
			break;
		case IMAGE:
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			ret = getResString(context, R.string.picture) + imageBody.getFileName();
			break;
		case VOICE:
			ret = getResString(context, R.string.voice_prefix);
			break;
		case VIDEO:
			ret = getResString(context, R.string.video);
			break;
		case TXT:
			if (message.getBooleanAttribute("is_voice_call", false)) {

				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				ret = getResString(context, R.string.voice_call) + txtBody.getMessage();
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				ret = txtBody.getMessage();
			}
			break;
		case FILE:
			ret = getResString(context, R.string.file);
			break;
		default:
			EMLog.e("ChatAllHistoryAdapter", "unknow type");
			ret = "";
		}

		return ret;
	}

	/**
	 * Looks up a string resource through the given context.
	 */
	String getResString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	@Override
	public Filter getFilter() {
		
		// Created once and then reused; it is given the conversations list, which it filters
		// against and writes its results back into.
		if (filter == null) {
			filter = new ChatAllHistoryFilter(this, conversations);
		}
		return filter;
	}

	@Override
	public void notifyDataSetChanged() {
		// Super notifies observers first; the snapshot update that follows only touches
		// allConversations.
		super.notifyDataSetChanged();

		// Only a change not caused by the filter refreshes the snapshot, e.g. after the caller
		// reloads conversations and calls this, a later empty search restores that new list. The
		// flag is then reset so the next ordinary change refreshes the snapshot again.
		if (!filtering) {
			allConversations.clear();
			allConversations.addAll(conversations);
		}
		filtering = false;
	}

}
