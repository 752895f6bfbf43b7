/*
 * Narrows the chat-history adapter's list by a typed prefix, matching each conversation's group
 * name when one exists, else its id. performFiltering builds the result, and publishResults writes
 * it into adapter.conversations in place and then tells the adapter either to redraw or to
 * invalidate.
 */
package cn.telveno.doctor.adapter;

import android.widget.Filter;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

class ChatAllHistoryFilter extends Filter {
	
	final ChatAllHistoryAdapter adapter;

	List<EMConversation> conversations = null;

	public ChatAllHistoryFilter(ChatAllHistoryAdapter adapter,List mOriginalValues) {
		super();
		this.adapter=adapter;
		this.conversations = mOriginalValues;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();

		// Guards a null list so that the loop below sees an empty one.
		if (conversations == null) {
			conversations = new ArrayList<EMConversation>();
		}

		// A null or empty prefix restores the adapter's full snapshot.
		if (prefix == null || prefix.length() == 0) {
			results.values = adapter.allConversations;
			results.count = adapter.allConversations.size();
		} else {
			String prefixString = prefix.toString();

			// Scans the list given at construction, which is the adapter's currently shown list.
			final int count = conversations.size();
			final ArrayList<EMConversation> newValues = new ArrayList<EMConversation>();

			for (int i = 0; i < count; i++) {
				final EMConversation conversation = conversations.get(i);
				String username = conversation.getUserName();

				// 按群聊名称进行过滤
				EMGroup group = EMGroupManager.getInstance().getGroup(username);
				if (group != null) {
					username = group.getGroupName();
				}
				// 第一个字是否匹配
				if (username.startsWith(prefixString)) {
					newValues.add(conversation);
				} else {
					// 其余字是否匹配
					final String[] words = username.split(" ");
					final int wordCount = words.length;
					for (int k = 0; k < wordCount; k++) {
						if (words[k].startsWith(prefixString)) {
							newValues.add(conversation);
							break;
						}
					}
				}
			}
			results.values = newValues;
			results.count = newValues.size();
		}

		return results;
	}

	@Override
	protected void publishResults(CharSequence prefix, FilterResults results) {
		adapter.conversations.clear();
		adapter.conversations.addAll((List<EMConversation>) results.values);

		// filtering is set before notifyDataSetChanged so that the adapter keeps its full
		// snapshot; with no results the adapter is invalidated instead.
		if (results.count > 0) {
			adapter.filtering = true;
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
