/*
 * Feeds the conversation list, where each row shows a display name, an avatar, the unread count, a
 * preview of the last message, its time and a failed-send marker. The list passed in is shared
 * with the ArrayAdapter superclass and is the one shown; allConversations keeps a separate full
 * copy that ConversationFilter returns for an empty query. Filtering rewrites the shown list in
 * place, and the filtering flag tells notifyDataSetChanged not to overwrite the full copy with
 * filtered rows. One-to-one display names are cached in preferences, keyed by username.
 */
package cn.telveno.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.FriendAuditUser;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.AvatarLoader;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.utils.SmileUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConversationAdapter extends ArrayAdapter {
	/**
	 * Rows currently displayed. This is the same list object given to the superclass, and
	 * ConversationFilter clears and refills it.
	 */
	List<EMConversation> conversations;
	private Context context;
	private List<FriendAuditUser> users;
	private ConversationFilter conversationFilter;
	/**
	 * Set by ConversationFilter before it notifies, so that notifyDataSetChanged leaves
	 * allConversations as the unfiltered snapshot.
	 */
	boolean filtering;
	/**
	 * Unfiltered snapshot, restored when the filter query is empty.
	 */
	List<EMConversation> allConversations;
	private final ContactDao contactDao;

	public ConversationAdapter (Context context, int res, List<FriendAuditUser> users,
								List<EMConversation> conversations, ContactDao contactDao) {
		super(context, res, conversations);
		this.users = users;
		this.conversations = conversations;
		this.context = context;
		
		// Copied rather than shared, so filtering the shown list leaves the snapshot intact.
		allConversations = new ArrayList<EMConversation>();
		allConversations.addAll(conversations);
		this.contactDao = contactDao;
	}

	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public Object getItem(int position) {
		return getConversation(position);
	}

	public EMConversation getConversation(int position) {
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ConversationViewHolder hoder = null;
		// Child views are looked up only when a row is first inflated; a recycled row reads its
		// holder back from the view tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_message, null);
			hoder = new ConversationViewHolder(this, view);
			view.setTag(hoder);
		} else {
			hoder = (ConversationViewHolder) view.getTag();
		}
		// 获取与此用户/群组的会话
		EMConversation conversation = conversations.get(position);
		// 获取用户username或者群组groupid
		String username = conversation.getUserName();

		String nsname = "";
		// Group names come from the local contact store, while one-to-one names come from the
		// preference cache first.
		if (conversation.getIsGroup()) {
			nsname = contactDao.getGroupName(username);
		} else {
			nsname = PreferenceUtils.getString(context, username, "");
		}

		// On a cache miss the name is looked up through a new ContactDao and written to
		// preferences only if one is found, so an empty result is looked up again on the next
		// bind.
		if (TextUtils.isEmpty(nsname)) {
			nsname = new ContactDao(context).getContactName(username);
			if (!TextUtils.isEmpty(nsname)) {
				PreferenceUtils.putString(context, username, nsname);
			}
		}

		if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
			hoder.avatarView.setImageResource(R.drawable.group_icon);
			EMGroup group = EMGroupManager.getInstance().getGroup(username);
			// The cached name is shown only when the group manager knows the group; otherwise the
			// raw group id appears.
			hoder.nameView.setText(group == null ? username : nsname);
		} else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
			hoder.avatarView.setImageResource(R.drawable.group_icon);
			EMChatRoom room = EMChatManager.getInstance()
					.getChatRoom(username);
			// A chat room shows its own name, falling back to the id when the room is unknown or
			// has an empty name.
			hoder.nameView.setText(room != null && !TextUtils.isEmpty(room.getName()) ? room.getName() : username);
		} else {
			// 更换默认头像
			AvatarLoader.loadAvatar(this.getContext(), username, hoder.avatarView);

			if (username.equals("item_groups")) {
				hoder.nameView.setText("群聊");
			} else if (username.equals("item_new_friends")) {
				hoder.nameView.setText("申请与通知");
			}
			hoder.nameView.setText(nsname);
		}

		// Zero unread uses INVISIBLE rather than GONE, so the badge keeps its space in the layout.
		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			hoder.unreadView.setText(String.valueOf(conversation
					.getUnreadMsgCount()));
			hoder.unreadView.setVisibility(View.VISIBLE);
		} else {
			hoder.unreadView.setVisibility(View.INVISIBLE);
		}

		// Preview, time and fail marker are set only when the conversation has messages; otherwise
		// they keep whatever the reused view held.
		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();
			hoder.lastMessageView.setText(SmileUtils.getSmiledText(getContext(),
					getMessageText(lastMessage,getContext())), TextView.BufferType.SPANNABLE);

			hoder.timeView.setText(DateUtils.getTimestampString(new Date(lastMessage
					.getMsgTime())));
			// The marker shows only for an outgoing message whose send failed; a received message
			// never shows it.
			if (lastMessage.direct == EMMessage.Direct.SEND
					&& lastMessage.status == EMMessage.Status.FAIL) {
				hoder.failedIcon.setVisibility(View.VISIBLE);
			} else {
				hoder.failedIcon.setVisibility(View.GONE);
			}

		}

		return view;
	}

	String getStringRes(Context context, int paramInt) {
		return context.getResources().getString(paramInt);
	}

	/**
	 * Builds the one-line preview text for a message. Unknown types give an empty string; on an
	 * exception the trace is printed and whatever text was built so far is returned.
	 */
	private String getMessageText(EMMessage message, Context context) {
		String str1 = "";
		try {
			switch(message.getType())
			{
				default:
					break;

				case LOCATION:
					// A received location formats the sender id into location_recv, while a sent
					// location uses location_prefix as it is.
					if(message.direct == EMMessage.Direct.RECEIVE)
					{
						str1 = getStringRes(context, R.string.location_recv);
						str1 = String.format(str1, new Object[]{
								message.getFrom()
						});
						break;
					}
					str1 = getStringRes(context, R.string.location_prefix);
					break;

				case IMAGE:
					ImageMessageBody localImageMessageBody = (ImageMessageBody)message.getBody();
					// An image preview appends the file name to the picture label.
					str1 = getStringRes(context, R.string.picture) + localImageMessageBody.getFileName();
					break;

				case VOICE:
					str1 = getStringRes(context, R.string.voice);
					break;

				case VIDEO:
					str1 = getStringRes(context, R.string.video);
					break;

				case TXT:
					// Plain text returns as soon as the user's name is replaced with 我. Voice-call
					// text gets the same replacement and is then prefixed with the voice_call
					// label.
					if(!message.getBooleanAttribute("is_voice_call", false))
					{
						TextMessageBody localTextMessageBody = (TextMessageBody)message.getBody();
						if(localTextMessageBody != null)
						{
							str1 = localTextMessageBody.getMessage();
							if(str1.contains(AppUtils.getValue("userName")))
							{
								String accountName = AppUtils.getValue("userName");
								return str1.replace(accountName,"我");
							}
							break;
						}
						break;
					}
					TextMessageBody localTextMessageBody2 = (TextMessageBody)message.getBody();
					if (localTextMessageBody2 != null) {
						String localObject = localTextMessageBody2.getMessage();
						if(localObject.contains(AppUtils.getValue("userName"))) {
							localObject = localObject.replace(AppUtils.getValue("userName"),"我");
						}
						str1 = getStringRes(context, R.string.voice_call) + localObject;
					}

					break;

				case FILE:
					str1 = getStringRes(context, R.string.file);
					break;
			}

		}
		catch(Exception localException)
		{
			localException.printStackTrace();
		}
		return str1;
	}

	@Override
	public Filter getFilter() {
		// Created only once, and it keeps a reference to the shown list at that moment.
		if (conversationFilter == null) {
			conversationFilter = new ConversationFilter(this, conversations);
		}
		return conversationFilter;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// While a filter result is being published the snapshot is left alone; otherwise it is
		// refreshed from the shown list, so a later empty query restores the latest data.
		if (!filtering) {
			allConversations.clear();
			allConversations.addAll(conversations);
			filtering = false;
		}
	}
}
