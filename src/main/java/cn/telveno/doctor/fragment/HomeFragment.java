/*
 * Shows the chat conversation list, with three fixed header rows above the conversations taken
 * from the EaseMob chat manager. initData loads the conversations, then addManualHeader,
 * addTeamHeader and addFrontlineHeader run as a chain. The last of these builds
 * ConversationAdapter over the shared conversations list and attaches it. refreshConversations
 * refills that same list in place and notifies the adapter; it runs when the fragment is shown
 * again, or on resume when no conflict dialog is up. A long press on a conversation row offers
 * deletion, which removes the conversation from the chat SDK, ConversationDao and the adapter,
 * then has HomeActivity recount unread messages.
 */
package cn.telveno.doctor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.HomeActivity;
import cn.telveno.doctor.adapter.ConversationAdapter;
import cn.telveno.doctor.base.BaseFragment;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.contact.ConversationDao;
import cn.telveno.doctor.entity.FriendAuditUser;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.MyListViewPullDownAndUp;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * 聊天
 */
public class HomeFragment extends BaseFragment {

	private MyListViewPullDownAndUp conversationList;
	ConversationAdapter adapter;
	private InputMethodManager inputMethodManager;
	private String tabId = "1";
	private LoadingDialog loadingDialog;
	/**
	 * Last value passed to onHiddenChanged; onResume skips refreshing while it is true.
	 */
	private boolean hidden;
	/**
	 * Shared with the adapter and refilled with clear and addAll, never replaced, so the adapter
	 * always sees the current data.
	 */
	private List<EMConversation> conversations = new ArrayList<EMConversation>();
	private ContactDao chatCache;
	private List<FriendAuditUser> users;
	/**
	 * Overwritten by each header builder, so it ends up holding the last header added.
	 */
	private View rootView;
	boolean frontlineShown = false;

	@Override
	protected View createView(LayoutInflater inflater) {
		View convertView = inflater.inflate(R.layout.fragment_home, null);
		conversationList = ((MyListViewPullDownAndUp) convertView .findViewById(R.id.list_contacts));
		loadingDialog = new LoadingDialog(getActivity());
		// Long presses on list rows lead to onCreateContextMenu below.
		registerForContextMenu(conversationList);
		return convertView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Fills the list before any adapter exists; the adapter built at the end of the header
		// chain wraps this same list.
		conversations.addAll(loadConversations());
		
		inputMethodManager = (InputMethodManager) getActivity() .getSystemService(Context.INPUT_METHOD_SERVICE);
		chatCache = new ContactDao(getActivity());
		// Starts the chain manual, team, frontline; all headers are added before setAdapter runs
		// at the end of the chain.
		addManualHeader();
	}
	
	/** 添加使用手册HeaderView */
	private void addManualHeader() {
		rootView = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
		TextView unreadLabel = (TextView) rootView.findViewById(R.id.unread_msg_number);
		TextView username = (TextView) rootView.findViewById(R.id.name);
		TextView message = (TextView) rootView.findViewById(R.id.message);
		ImageView headImage = (ImageView) rootView.findViewById(R.id.avatar);
		TextView time = (TextView) rootView.findViewById(R.id.time);
		rootView.findViewById(R.id.msg_state);
		headImage.setImageResource(R.drawable.manual);
		username.setText("使用手册");
		message.setText("欢迎您加入晴空");
		// The order of the addHeaderView calls sets the order of the rows shown above the
		// conversations.
		conversationList.addHeaderView(rootView);
		addTeamHeader();
	}
	/** 添加团队HeaderView */
	private void addTeamHeader() {
		rootView = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
		TextView unreadLabel = (TextView) rootView.findViewById(R.id.unread_msg_number);
		TextView username = (TextView) rootView.findViewById(R.id.name);
		TextView message = (TextView) rootView.findViewById(R.id.message);
		ImageView headImage = (ImageView) rootView.findViewById(R.id.avatar);
		TextView time = (TextView) rootView.findViewById(R.id.time);
		rootView.findViewById(R.id.msg_state);
		headImage.setImageResource(R.drawable.team);
		username.setText("晴空团队");
		message.setText("您好，欢迎您加入晴空，您有任何问题可向我们的客服人员咨询");
		conversationList.addHeaderView(rootView);
		addFrontlineHeader();
	}
	/** 添加抗癌最前线HeaderView */
	private void addFrontlineHeader() {
		rootView = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
		TextView unreadLabel = (TextView) rootView.findViewById(R.id.unread_msg_number);
		TextView username = (TextView) rootView.findViewById(R.id.name);
		TextView message = (TextView) rootView.findViewById(R.id.message);
		ImageView headImage = (ImageView) rootView.findViewById(R.id.avatar);
		TextView time = (TextView) rootView.findViewById(R.id.time);
		rootView.findViewById(R.id.msg_state);
		headImage.setImageResource(R.drawable.frontline);
		username.setText("抗癌最前线");
		message.setText("MDT五大优势提高肿瘤患者治愈率");
		conversationList.addHeaderView(rootView);
		frontlineShown = true;
		// Built only after all three headers are in, so the list receives its adapter after its
		// headers.
		adapter = new ConversationAdapter(context, 1, users,conversations, chatCache);
		conversationList.setAdapter(adapter);
		conversationList.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * 获取所有会话
	 */
	private List<EMConversation> loadConversations() {
		Hashtable<String, EMConversation> allConversations = EMChatManager.getInstance().getAllConversations();
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		// Holds the table's own lock while walking its values; conversations with no messages are
		// skipped, so getLastMessage is only called on non-empty ones.
		synchronized (allConversations) {
			for (EMConversation conversation : allConversations.values()) {
				if (conversation.getAllMessages().size() != 0)
					sortList.add(new Pair<Long, EMConversation>(conversation .getLastMessage().getMsgTime(), conversation));
			}
		}
		// If sorting fails, the error is logged and the list comes back in table order.
		try {
			sortByTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}

	/**
	 * sort conversations according time stamp of last message
	 * 
	 * @param conversationList
	 */
	private void sortByTime(List<Pair<Long, EMConversation>> conversationList) {
		Collections.sort(conversationList,
				new Comparator<Pair<Long, EMConversation>>() {
					@Override
					public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {

						// Larger timestamps sort first: for last-message times 100 and 200,
						// compare returns 1 and the 200 pair goes ahead, putting the newest
						// conversation on top.
						if (con1.first == con2.first) {
							return 0;
						} else if (con2.first > con1.first) {
							return 1;
						} else {
							return -1;
						}
					}
				});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// Reloads every time the fragment becomes visible.
		if (!hidden) {
			refreshConversations();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skips the refresh while hidden or while HomeActivity shows its conflict dialog; the cast
		// requires the host to be HomeActivity.
		if (!hidden && !((HomeActivity) getActivity()).conflictDialogShown) {
			refreshConversations();
		}
	}
	
	/**
	 * 刷新列表
	 */
	public void refreshConversations() {
		conversations.clear();
		conversations.addAll(loadConversations());
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The conflict flag wins, so at most one of the two flags is saved.
		if (((HomeActivity) getActivity()).conflictDialogShown) {
			outState.putBoolean("isConflict", true);
		} else if (((HomeActivity) getActivity()).isRemovedDialogShown()) {
			outState.putBoolean("account_removed", true);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Positions 0 to 3 get no menu; this offset and the minus 4 in onContextItemSelected must
		// change together if the number of rows above the conversations changes.
		if(((AdapterView.AdapterContextMenuInfo) menuInfo).position > 3){
			getActivity().getMenuInflater().inflate(R.menu.context_aty_home, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean deleteMessage = false;
		boolean isDelete = true;
		// delete_message passes deleteMessage true, delete_conversation passes false, and any
		// other item goes to super.
		if (item.getItemId() == R.id.delete_message) {
			deleteMessage = true;
		} else if (item.getItemId() == R.id.delete_conversation) {
			deleteMessage = false;
		} else {
			isDelete = false;
		}
		if (isDelete) {
			// List position minus 4 gives the adapter index; for example, a long press at position
			// 4 deletes adapter conversation 0.
			EMConversation tobeDeleteCons = adapter .getConversation(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position - 4);
			// delete conversation
			EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), deleteMessage);
			// Also deletes the entry ConversationDao keeps under the same user name.
			ConversationDao db = new ConversationDao(getActivity());
			db.deleteConversation(tobeDeleteCons.getUserName());
			adapter.remove(tobeDeleteCons);
			adapter.notifyDataSetChanged();
			// 更新消息未读数
			((HomeActivity) getActivity()).checkUnreadMessages();
		}
		return isDelete ? true : super.onContextItemSelected(item);
	}

	/**
	 * 点击进入会话
	 */
	private AdapterView.OnItemClickListener itemClickListener = new HomeConversationClickListener(this);
}
