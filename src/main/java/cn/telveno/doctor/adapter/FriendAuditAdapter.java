/*
 * Lists friend requests and lets the user accept or reject the pending ones. Rows with status "1"
 * show accept and reject buttons, while "0" and "2" show a fixed status text instead. A click
 * records the row index in position, sets requestPending, shows the loading dialog and posts the
 * requester's easemob name. AcceptCallback or RejectCallback then dismisses the dialog, clears
 * requestPending and, on success, removes users[position]. Because position and requestPending are
 * single fields shared with the callbacks, a second accept or reject is refused until the first
 * one's callback runs.
 */
package cn.telveno.doctor.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.FriendAuditUser;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友审核适配器
 * 
 */
public class FriendAuditAdapter extends BaseAdapter {
	/**
	 * getView adds each pending row's index here, and the click handlers act only when they find
	 * their own index in this list.
	 */
	ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
	/**
	 * Shown by acceptFriend and rejectFriend and dismissed by their callbacks.
	 */
	LoadingDialog progressDialog;
	/**
	 * Holds the holder of whichever row was bound last, because each getView call reassigns it.
	 */
	FriendAuditViewHolder viewHolder;
	Activity activity;
	/**
	 * Set just before a request is sent and cleared only by the callbacks; while it is true, taps
	 * show a "processing" toast instead.
	 */
	boolean requestPending = false;
	List<FriendAuditUser> users;
	/**
	 * Index of the row whose button was tapped last; the callbacks remove this index from users.
	 */
	int position;

	public FriendAuditAdapter(Activity activity, List<FriendAuditUser> users) {
		this.activity = activity;
		this.users = users;
		progressDialog = new LoadingDialog(activity);
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.friend_audit_item_layout, null);
			viewHolder = new FriendAuditViewHolder(this, view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (FriendAuditViewHolder) view.getTag();
		}
		final FriendAuditUser user = users.get(position);
		// A new BitmapUtils is made for each bind with a photo; a row without a photo gets the
		// default portrait, which replaces a recycled image.
		if (!TextUtils.isEmpty(user.getPhoto())) {
			BitmapUtils bu = new BitmapUtils(activity);
			bu.display(viewHolder.avatarView, user.getPhoto());
		} else {
			viewHolder.avatarView.setImageResource(R.drawable.head_portrait_img);
		}

		viewHolder.nameText.setText(user.getUserName());

		// Status "1" marks a pending request. Statuses other than "0", "1" and "2" change neither
		// the buttons nor the status text, so the row keeps what its earlier binding set.
		if ("1".equals(user.getStatus())) {
			selectedPositions.add(position);
			viewHolder.acceptButton.setVisibility(View.VISIBLE);
			viewHolder.rejectButton.setVisibility(View.VISIBLE);
			viewHolder.statusText.setVisibility(View.GONE);

			viewHolder.acceptButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// The index is stored before the network and pending checks, so the callbacks
					// remove the row that was tapped last.
					FriendAuditAdapter.this.position = position;
					for (int i = 0; i < selectedPositions.size(); i++) {
						if (selectedPositions.get(i) == position) {
							// The network check comes first; when offline, only the network-error
							// toast appears and requestPending is left unchanged.
							if (AppUtils.isNetworkAvailable(activity)) {
								// A missing or empty easemob name is reported instead of sent.
								if (TextUtils.isEmpty(user.getEasemobUserName())) {
									Toast.makeText(activity, "环信ID为空", Toast.LENGTH_SHORT).show();
								} else if (!requestPending) {
									// The flag is set before sending, so another tap during the
									// request is refused.
									requestPending = true;
									acceptFriend(user.getEasemobUserName());
								} else {
									AppUtils.showToast(activity, "正在处理");
								}
							} else {
								Toast.makeText(activity, R.string.network_err_msg, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			});
			viewHolder.rejectButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Reject follows the same order as accept: record the index, check the
					// network, then check the pending flag.
					FriendAuditAdapter.this.position = position;
					for (int i = 0; i < selectedPositions.size(); i++) {
						if (selectedPositions.get(i) == position) {
							if (AppUtils.isNetworkAvailable(activity)) {
								if (!requestPending) {
									requestPending = true;
									rejectFriend(user.getEasemobUserName());
								} else {
									AppUtils.showToast(activity, "正在处理");
								}
							} else {
								Toast.makeText(activity, R.string.network_err_msg, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			});
		} else if ("0".equals(user.getStatus())) {
			// Accepted and rejected rows hide both buttons, so their stale listeners cannot be
			// reached.
			viewHolder.acceptButton.setVisibility(View.GONE);
			viewHolder.rejectButton.setVisibility(View.GONE);
			viewHolder.statusText.setVisibility(View.VISIBLE);
			viewHolder.statusText.setText("已同意");
		} else if ("2".equals(user.getStatus())) {
			viewHolder.acceptButton.setVisibility(View.GONE);
			viewHolder.rejectButton.setVisibility(View.GONE);
			viewHolder.statusText.setVisibility(View.VISIBLE);
			viewHolder.statusText.setText("已拒绝");
		}
		return view;
	}

	/**
	 * 拒绝
	 */
	final void rejectFriend(String friendId) {
		// Posts friendId with the accesstoken and openId headers read through AppUtils;
		// RejectCallback receives the reply and clears the dialog and flag.
		progressDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("accesstoken", AppUtils.getString("accessToken"));
		params.addHeader("openId", AppUtils.getString("openId"));
		params.addBodyParameter("friendId", friendId);
		httpUtils.send(HttpMethod.POST, ApiUrls.friendRejectUrl, params, new RejectCallback(this));
	}

	/**
	 * 同意
	 */
	final void acceptFriend(String friendId) {
		// Same request shape as rejectFriend, but it goes to the accept URL, and AcceptCallback
		// also stores the friend locally and messages them.
		progressDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("accesstoken", AppUtils.getString("accessToken"));
		params.addHeader("openId", AppUtils.getString("openId"));
		params.addBodyParameter("friendId", friendId);
		httpUtils.send(HttpMethod.POST, ApiUrls.friendAcceptUrl, params, new AcceptCallback(this));
	}

	/**
	 * 推送消息（成为好友）
	 */
	final void sendMessage(String message, String toUser) {
		// An empty message is skipped. Otherwise it builds a text message addressed to toUser and
		// tagged with currentType "patient", adds it to a conversation for toUser, and sends it.
		if (message.length() > 0) {
			EMMessage msg = EMMessage.createSendMessage(Type.TXT);
			EMConversation conversation = new EMConversation(toUser);
			TextMessageBody body = new TextMessageBody(message);
			msg.addBody(body);
			msg.setReceipt(toUser);
			msg.setAttribute("currentType", "patient");
			conversation.addMessage(msg);

			// The callback bodies are empty, so the send result is not acted on.
			EMChatManager.getInstance().sendMessage(msg, new EMCallBack() {

				@Override
				public void onSuccess() {

				}

				@Override
				public void onProgress(int arg0, String arg1) {

				}

				@Override
				public void onError(int arg0, String arg1) {

				}
			});
		}
	}
}
