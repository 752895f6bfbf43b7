/*
 * Renders one chat conversation and sends outgoing messages the first time their rows are bound.
 * It keeps a snapshot array of the conversation's messages, replaced as a whole by refresh.
 * getItemViewType maps body type, direction and, for other bodies, the call and case attributes to
 * one of 18 row types; layoutOf maps each type to a layout. getView binds the shared parts
 * (timestamp, sender, resend icon) and then calls a per-type bind method. For sent rows, that
 * method shows progress or failure and starts the send while the status is still CREATE. Nested
 * listeners open viewers, maps, the resend prompt and case details.
 */
package cn.telveno.doctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.AlertDialog;
import cn.telveno.doctor.activity.BaiduMapActivity;
import cn.telveno.doctor.activity.ChatActivity;
import cn.telveno.doctor.activity.ContextMenu;
import cn.telveno.doctor.activity.PatientCaseDetailActivity;
import cn.telveno.doctor.activity.ShowBigImage;
import cn.telveno.doctor.activity.ShowNormalFileActivity;
import cn.telveno.doctor.activity.ShowVideoActivity;
import cn.telveno.doctor.entity.MDTMessageBodyType;
import cn.telveno.doctor.inteface.VoicePlayClickListener;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.SmileUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.easemob.util.EMLog;
import com.easemob.util.FileUtils;
import com.easemob.util.ImageUtils;
import com.easemob.util.LatLng;
import com.easemob.util.TextFormater;

import java.io.File;
import java.util.Date;
import java.util.Timer;

/**
 * 聊天页面的消息adapter：按消息类型和方向显示每一行，并发送还未发送的消息
 */
public class MessageAdapter extends BaseAdapter {

	/**
	 * Each received type is even and its sent form is the next number. getItemViewType adds 1 for
	 * sent messages, and 0 to 17 gives the 18 types that getViewTypeCount reports.
	 */
	private static final int TYPE_RECEIVED_TXT = 0;
	private static final int TYPE_SENT_TXT = 1;
	private static final int TYPE_RECEIVED_IMAGE = 2;
	private static final int TYPE_SENT_IMAGE = 3;
	private static final int TYPE_RECEIVED_VOICE = 4;
	private static final int TYPE_SENT_VOICE = 5;
	private static final int TYPE_RECEIVED_LOCATION = 6;
	private static final int TYPE_SENT_LOCATION = 7;
	private static final int TYPE_RECEIVED_FILE = 8;
	private static final int TYPE_SENT_FILE = 9;
	private static final int TYPE_RECEIVED_VIDEO = 10;
	private static final int TYPE_SENT_VIDEO = 11;
	private static final int TYPE_RECEIVED_VOICE_CALL = 12;
	private static final int TYPE_SENT_VOICE_CALL = 13;
	private static final int TYPE_RECEIVED_VIDEO_CALL = 14;
	private static final int TYPE_SENT_VIDEO_CALL = 15;
	private static final int TYPE_RECEIVED_CASE = 16;
	private static final int TYPE_SENT_CASE = 17;

	/**
	 * Peer name, used to look up the conversation and passed on to each VoicePlayClickListener.
	 */
	String username;
	int chatType;
	Context context;
	/**
	 * The same object as context, cast to Activity. It is used for runOnUiThread, startActivity
	 * and startActivityForResult.
	 */
	Activity activity;
	EMConversation conversation;
	private LayoutInflater inflater;
	/**
	 * A snapshot of the conversation. Messages added to the conversation appear only after refresh
	 * replaces it, so row positions stay stable between refreshes.
	 */
	private EMMessage[] messages = new EMMessage[0];

	public MessageAdapter(Context context, String username, int chatType) {
		// Looks up the conversation for username in EMChatManager and passes it to the full
		// constructor.
		this(context, username, chatType, EMChatManager.getInstance()
				.getConversation(username));
	}

	public MessageAdapter(Context context, String username, int chatType,
			EMConversation conversation) {
		this.context = context;
		// Precondition: context must be an Activity; anything else fails this cast with
		// ClassCastException.
		this.activity = (Activity) context;
		this.username = username;
		this.chatType = chatType;
		this.conversation = conversation;
		this.inflater = LayoutInflater.from(context);
		this.messages = conversation.getAllMessages().toArray(new EMMessage[0]);
	}

	/**
	 * 重新读取会话中的消息并刷新列表
	 */
	public void refresh() {
		// Takes a fresh copy of all messages and rebinds every row. notifyDataSetChanged must be
		// called on the main thread.
		messages = conversation.getAllMessages().toArray(new EMMessage[0]);
		notifyDataSetChanged();
	}

	/**
	 * 刷新并滚动到最后一条
	 */
	public void refreshSelectLast() {
		refresh();
		// Scrolls only when there is at least one message and the host is ChatActivity. With 5
		// messages the selection is position 4.
		if (messages.length > 0 && activity instanceof ChatActivity) {
			((ChatActivity) activity).getMessageList().setSelection(messages.length - 1);
		}
	}

	/**
	 * 刷新并滚动到指定位置
	 */
	public void refreshSeekTo(int position) {
		refresh();
		// The position goes to setSelection unchecked. Nothing scrolls when the host is not a
		// ChatActivity.
		if (activity instanceof ChatActivity) {
			((ChatActivity) activity).getMessageList().setSelection(position);
		}
	}

	public EMMessage getMessage(int position) {
		// Unlike getItem, this does no bounds check; an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		return messages[position];
	}

	@Override
	public int getCount() {
		return messages.length;
	}

	@Override
	public EMMessage getItem(int position) {
		// Returns null for any position outside the array, such as -1 or messages.length.
		return position >= 0 && position < messages.length ? messages[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay above every value getItemViewType returns (0 to 17), because ListView recycles
		// row views per type.
		return 18;
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = getItem(position);
		if (message == null) {
			// -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, which ListView does not recycle.
			return -1;
		}
		// sent is 1 for SEND and 0 otherwise. A sent video gives TYPE_RECEIVED_VIDEO 10 + 1 = 11.
		int sent = message.direct == EMMessage.Direct.SEND ? 1 : 0;
		switch (message.getType()) {
		case IMAGE:
			return TYPE_RECEIVED_IMAGE + sent;
		case VOICE:
			return TYPE_RECEIVED_VOICE + sent;
		case LOCATION:
			return TYPE_RECEIVED_LOCATION + sent;
		case FILE:
			return TYPE_RECEIVED_FILE + sent;
		case VIDEO:
			return TYPE_RECEIVED_VIDEO + sent;
		// TXT and every type not listed land here. The attributes are tested in order: voice call,
		// then video call, then case. A sent text whose mdtMessageBodyType equals CASEMESSAGE's
		// value becomes 16 + 1 = 17.
		default:
			if (message.getBooleanAttribute("is_voice_call", false)) {
				return TYPE_RECEIVED_VOICE_CALL + sent;
			}
			if (message.getBooleanAttribute("is_video_call", false)) {
				return TYPE_RECEIVED_VIDEO_CALL + sent;
			}
			if (message.getIntAttribute("mdtMessageBodyType", -1) == MDTMessageBodyType.CASEMESSAGE
					.getValue()) {
				return TYPE_RECEIVED_CASE + sent;
			}
			return TYPE_RECEIVED_TXT + sent;
		}
	}

	/**
	 * Picks the row layout for a view type. TYPE_RECEIVED_TXT and any value not listed, including
	 * -1, fall through to row_received_message.
	 */
	private int layoutOf(int viewType) {
		switch (viewType) {
		case TYPE_RECEIVED_IMAGE:
			return R.layout.row_received_picture;
		case TYPE_SENT_IMAGE:
			return R.layout.row_sent_picture;
		case TYPE_RECEIVED_VOICE:
			return R.layout.row_received_voice;
		case TYPE_SENT_VOICE:
			return R.layout.row_sent_voice;
		case TYPE_RECEIVED_LOCATION:
			return R.layout.row_received_location;
		case TYPE_SENT_LOCATION:
			return R.layout.row_sent_location;
		case TYPE_RECEIVED_FILE:
			return R.layout.row_received_file;
		case TYPE_SENT_FILE:
			return R.layout.row_sent_file;
		case TYPE_RECEIVED_VIDEO:
			return R.layout.row_received_video;
		case TYPE_SENT_VIDEO:
			return R.layout.row_sent_video;
		case TYPE_RECEIVED_VOICE_CALL:
			return R.layout.row_received_voice_call;
		case TYPE_SENT_VOICE_CALL:
			return R.layout.row_sent_voice_call;
		case TYPE_RECEIVED_VIDEO_CALL:
			return R.layout.row_received_video_call;
		case TYPE_SENT_VIDEO_CALL:
			return R.layout.row_sent_video_call;
		case TYPE_RECEIVED_CASE:
			return R.layout.row_received_case;
		case TYPE_SENT_CASE:
			return R.layout.row_sent_case;
		case TYPE_SENT_TXT:
			return R.layout.row_sent_message;
		default:
			return R.layout.row_received_message;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EMMessage message = getItem(position);
		int viewType = getItemViewType(position);
		MessageViewHolder holder;
		if (convertView == null) {
			// The holder is built once per new view. findViewById returns null for ids the layout
			// lacks, so which holder fields are set depends on the row type; nameText and failIcon
			// are null-checked below.
			convertView = inflater.inflate(layoutOf(viewType), null);
			holder = new MessageViewHolder();
			holder.dateText = (TextView) convertView.findViewById(R.id.timestamp);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_userid);
			holder.percentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
			holder.failIcon = (ImageView) convertView.findViewById(R.id.msg_status);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_length);
			holder.readIcon = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.detailText = (TextView) convertView.findViewById(R.id.tv_detail);
			holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
			holder.leftBubble = (LinearLayout) convertView.findViewById(R.id.ll_bubble);
			convertView.setTag(holder);
		} else {
			// Reusing the tag is sound because ListView only passes back a view that was made for
			// the same view type.
			holder = (MessageViewHolder) convertView.getTag();
		}

		// 时间：第一条，或与上一条相隔超过30秒时显示
		if (position == 0
				|| Math.abs(message.getMsgTime() - getItem(position - 1).getMsgTime()) > 30000) {
			holder.dateText.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			holder.dateText.setVisibility(View.VISIBLE);
		} else {
			holder.dateText.setVisibility(View.GONE);
		}
		// 群聊中显示发送者
		if (holder.nameText != null) {
			// The sender name shows only on received messages outside a one-to-one Chat, that is
			// in group chats and chat rooms.
			if (message.direct == EMMessage.Direct.RECEIVE
					&& message.getChatType() != EMMessage.ChatType.Chat) {
				holder.nameText.setText(message.getFrom());
				holder.nameText.setVisibility(View.VISIBLE);
			} else {
				holder.nameText.setVisibility(View.GONE);
			}
		}
		// 发送失败的消息点击重发
		if (holder.failIcon != null) {
			// The resend listener is bound on every row that has the icon. The icon is visible
			// only when showSendState finds FAIL.
			holder.failIcon.setOnClickListener(new ResendClickListener(this, position, message));
		}

		switch (viewType) {
		case TYPE_RECEIVED_IMAGE:
		case TYPE_SENT_IMAGE:
			bindImageMessage(message, holder, position);
			break;
		case TYPE_RECEIVED_VOICE:
		case TYPE_SENT_VOICE:
			bindVoiceMessage(message, holder, position);
			break;
		case TYPE_RECEIVED_LOCATION:
		case TYPE_SENT_LOCATION:
			bindLocationMessage(message, holder, position);
			break;
		case TYPE_RECEIVED_FILE:
		case TYPE_SENT_FILE:
			bindFileMessage(message, holder, position);
			break;
		case TYPE_RECEIVED_VIDEO:
		case TYPE_SENT_VIDEO:
			bindVideoMessage(message, holder, position);
			break;
		case TYPE_RECEIVED_VOICE_CALL:
		case TYPE_SENT_VOICE_CALL:
		case TYPE_RECEIVED_VIDEO_CALL:
		case TYPE_SENT_VIDEO_CALL:
			// Call rows show the text body as is, with no smiley conversion, long-click menu or
			// send step.
			holder.percentText.setText(((TextMessageBody) message.getBody()).getMessage());
			break;
		case TYPE_RECEIVED_CASE:
		case TYPE_SENT_CASE:
			bindCaseMessage(message, holder, position);
			break;
		default:
			bindTextMessage(message, holder, position);
			break;
		}
		return convertView;
	}

	/**
	 * 文本消息
	 */
	protected void bindTextMessage(EMMessage message, MessageViewHolder holder, final int position) {
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		// Smiley codes become image spans. BufferType.SPANNABLE keeps those spans in the TextView.
		Spannable span = SmileUtils.getSmiledText(context, txtBody.getMessage());
		holder.percentText.setText(span, TextView.BufferType.SPANNABLE);
		holder.percentText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Opens ContextMenu for result with request code 3, carrying the row position and
				// the TXT type ordinal.
				activity.startActivityForResult(new Intent(activity, ContextMenu.class)
						.putExtra("position", position)
						.putExtra("type", EMMessage.Type.TXT.ordinal()), 3);
				return true;
			}
		});
		if (message.direct == EMMessage.Direct.SEND) {
			showSendState(message, holder);
			// Only a CREATE status starts a send, so rebinding a message that is in progress, sent
			// or failed does not send it again.
			if (message.status == EMMessage.Status.CREATE) {
				sendTextMessage(message, holder);
			}
		}
	}

	/**
	 * 病历消息：点击查看病历详情
	 */
	private void bindCaseMessage(EMMessage message, MessageViewHolder holder, int position) {
		// Owner name and description come from message attributes, with an empty string when an
		// attribute is absent.
		holder.titleText.setText(message.getStringAttribute("mdtMedicalRecordOwnerName", ""));
		holder.contentText.setText(message.getStringAttribute("mdtMedicalRecordDescription", ""));
		if (message.direct == EMMessage.Direct.SEND) {
			// Sent and received case rows get separate listener classes whose onClick bodies do
			// the same thing.
			holder.leftBubble.setOnClickListener(new SentCaseClickListener(this, message));
			showSendState(message, holder);
			if (message.status == EMMessage.Status.CREATE) {
				// Case messages use plain sendMessage, with no upload percentage.
				sendMessage(message, holder);
			}
		} else {
			holder.leftBubble.setOnClickListener(new ReceivedCaseClickListener(this, message));
		}
	}

	/**
	 * 图片消息：显示缩略图，点击看大图
	 */
	private void bindImageMessage(EMMessage message, MessageViewHolder holder, int position) {
		ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
		String localPath = imgBody.getLocalUrl();
		// The thumbnail is decoded from the local file at 160 by 160 on every bind. default_image
		// is shown when decoding returns null.
		Bitmap bitmap = ImageUtils.decodeScaleImage(localPath, 160, 160);
		if (bitmap != null) {
			holder.imageView.setImageBitmap(bitmap);
		} else {
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		// The viewer listener gets both the local path and the remote URL, so it can open the
		// local file or fall back to the remote one.
		holder.imageView.setOnClickListener(new ImageClickListener(this, localPath, message,
				imgBody.getRemoteUrl()));
		if (message.direct == EMMessage.Direct.SEND) {
			showSendState(message, holder);
			showUploadProgress(message, holder);
			if (message.status == EMMessage.Status.CREATE) {
				// Images go through sendImageMessage, which uses sendMessageWithProgress.
				sendImageMessage(message, holder);
			}
		}
	}

	/**
	 * 语音消息：时长，点击播放，未听的显示红点
	 */
	private void bindVoiceMessage(EMMessage message, MessageViewHolder holder, int position) {
		VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
		// The length is shown with a trailing quote mark: 7 becomes 7".
		holder.timeText.setText(voiceBody.getLength() + "\"");
		holder.imageView.setOnClickListener(new VoicePlayClickListener(message,
				holder.imageView, holder.readIcon, this, activity, username));
		if (message.direct == EMMessage.Direct.RECEIVE) {
			holder.imageView.setImageResource(R.drawable.chatfrom_voice_playing);
			// The unread dot stays visible until the message is marked listened.
			holder.readIcon.setVisibility(message.isListened() ? View.INVISIBLE : View.VISIBLE);
		} else {
			holder.imageView.setImageResource(R.drawable.chatto_voice_playing);
			// Sent voice messages show the spinner and failure icon but no upload percentage.
			showSendState(message, holder);
			if (message.status == EMMessage.Status.CREATE) {
				sendMessage(message, holder);
			}
		}
	}

	/**
	 * 位置消息：地址，点击在地图上查看
	 */
	private void bindLocationMessage(EMMessage message, MessageViewHolder holder, int position) {
		LocationMessageBody locBody = (LocationMessageBody) message.getBody();
		holder.contentText.setText(locBody.getAddress());
		LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
		holder.contentText.setOnClickListener(new MapClickListener(this, loc,
				locBody.getAddress()));
		if (message.direct == EMMessage.Direct.SEND) {
			showSendState(message, holder);
			if (message.status == EMMessage.Status.CREATE) {
				sendMessage(message, holder);
			}
		}
	}

	/**
	 * 文件消息：文件名、大小，点击打开
	 */
	private void bindFileMessage(EMMessage message, MessageViewHolder holder, int position) {
		NormalFileMessageBody fileBody = (NormalFileMessageBody) message.getBody();
		String filePath = fileBody.getLocalUrl();
		holder.titleText.setText(fileBody.getFileName());
		holder.detailText.setText(TextFormater.getDataSize(fileBody.getFileSize()));
		holder.leftBubble.setOnClickListener(new FileClickListener(this, filePath, fileBody,
				message));
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// Download state is worked out from whether the local file exists, and is checked
			// again on each bind.
			holder.stateText.setText(new File(filePath).exists() ? R.string.Have_downloaded
					: R.string.Did_not_download);
		} else {
			showSendState(message, holder);
			showUploadProgress(message, holder);
			if (message.status == EMMessage.Status.CREATE) {
				sendMessageWithProgress(message, holder);
			}
		}
	}

	/**
	 * 视频消息：缩略图、时长、大小，点击播放
	 */
	private void bindVideoMessage(EMMessage message, MessageViewHolder holder, int position) {
		VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
		Bitmap bitmap = ImageUtils.decodeScaleImage(videoBody.getLocalThumb(), 160, 160);
		if (bitmap != null) {
			holder.imageView.setImageBitmap(bitmap);
		} else {
			holder.imageView.setImageResource(R.drawable.default_image);
		}
		// The body length is in seconds and DateUtils.toTime takes milliseconds, so 65 becomes
		// 65000.
		holder.timeText.setText(DateUtils.toTime(videoBody.getLength() * 1000));
		holder.detailText.setText(TextFormater.getDataSize(videoBody.getVideoFileLength()));
		holder.imageView.setOnClickListener(new VideoClickListener(this, message));
		// The long-click listener gets the row position rather than the message.
		holder.imageView.setOnLongClickListener(new VideoLongClickListener(this, position));
		if (message.direct == EMMessage.Direct.SEND) {
			showSendState(message, holder);
			showUploadProgress(message, holder);
			if (message.status == EMMessage.Status.CREATE) {
				sendMessageWithProgress(message, holder);
			}
		}
	}

	private void showSendState(EMMessage message, MessageViewHolder holder) {
		// The spinner shows only for INPROGRESS and the failure icon only for FAIL; any other
		// status hides both. Every layout reaching here must contain pb_sending and msg_status.
		holder.progressBar.setVisibility(message.status == EMMessage.Status.INPROGRESS
				? View.VISIBLE : View.GONE);
		holder.failIcon.setVisibility(message.status == EMMessage.Status.FAIL
				? View.VISIBLE : View.GONE);
	}

	/**
	 * 附件还在上传：每半秒刷新这一行的百分比，直到发送结束
	 */
	private void showUploadProgress(EMMessage message, MessageViewHolder holder) {
		// The percentage is visible only while the upload is in progress.
		holder.percentText.setVisibility(message.status == EMMessage.Status.INPROGRESS
				? View.VISIBLE : View.GONE);
		if (message.status == EMMessage.Status.INPROGRESS) {
			// Each bind of an in-progress row starts its own daemon timer. The task first runs at
			// once and then every 500 ms, and it receives the timer along with the message and
			// holder.
			Timer timer = new Timer(true);
			timer.schedule(new MessageProgress(this, message, holder, timer), 0, 500);
		}
	}

	/**
	 * 发送文本消息
	 */
	public void sendTextMessage(EMMessage message, MessageViewHolder holder) {
		sendMessage(message, holder);
	}

	/**
	 * 发送消息（文本、语音、位置、病历），结束后刷新发送状态
	 */
	public void sendMessage(final EMMessage message, final MessageViewHolder holder) {
		// The icons are reset first, so a resent message shows the spinner instead of its old
		// failure icon.
		holder.failIcon.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		// Success and error both go through updateSendState. Progress reports are ignored for
		// these message types.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				updateSendState(message, holder);
			}

			@Override
			public void onError(int code, String error) {
				updateSendState(message, holder);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * 发送图片消息
	 */
	protected void sendImageMessage(EMMessage message, MessageViewHolder holder) {
		sendMessageWithProgress(message, holder);
	}

	/**
	 * 发送带附件的消息（图片、文件、视频），显示上传百分比
	 */
	protected void sendMessageWithProgress(final EMMessage message, final MessageViewHolder holder) {
		holder.failIcon.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.percentText.setVisibility(View.VISIBLE);
		// The percentage starts at 0% before the first progress report arrives.
		holder.percentText.setText("0%");
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				updateSendState(message, holder);
			}

			@Override
			public void onError(int code, String error) {
				updateSendState(message, holder);
			}

			@Override
			public void onProgress(final int progress, String status) {
				// Progress arrives through the SDK callback and is posted to the UI thread; a
				// report of 42 shows "42%".
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						holder.percentText.setText(progress + "%");
					}
				});
			}
		});
	}

	/**
	 * 发送结束后在主线程更新这一行的状态
	 */
	public void updateSendState(final EMMessage message, final MessageViewHolder holder) {
		// Rebinding every row lets showSendState and showUploadProgress pick up the new status.
		// The toast appears only when the message ended in FAIL.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (message.status == EMMessage.Status.FAIL) {
					// The toast text is send_fail followed directly by connect_failuer_toast.
					Toast.makeText(activity, activity.getString(R.string.send_fail)
							+ activity.getString(R.string.connect_failuer_toast),
							Toast.LENGTH_SHORT).show();
				}
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Asks for confirmation before resending a failed message. AlertDialog is started for result,
	 * and the request code tells the caller which message type is being resent.
	 */
	static class ResendClickListener implements android.view.View.OnClickListener
	{

	    public void onClick(View v)
	    {
	    	Intent intent = new Intent(adapter.activity, AlertDialog.class);
			intent.putExtra("msg", adapter.activity.getString(R.string.confirm_resend));
			intent.putExtra("title", adapter.activity.getString(R.string.resend));
			intent.putExtra("cancel", true);
			// The row position travels in the intent together with the dialog text and a cancel
			// button.
			intent.putExtra("position", position);
			
			// Request codes are TXT 5, VOICE 6, IMAGE 7, LOCATION 8, FILE 10 and VIDEO 14. Any
			// other type starts nothing.
			if (msg.getType() == EMMessage.Type.TXT)
				adapter.activity.startActivityForResult(intent, 5);
			else if (msg.getType() == EMMessage.Type.VOICE)
				adapter.activity.startActivityForResult(intent, 6);
			else if (msg.getType() == EMMessage.Type.IMAGE)
				adapter.activity.startActivityForResult(intent, 7);
			else if (msg.getType() == EMMessage.Type.LOCATION)
				adapter.activity.startActivityForResult(intent, 8);
			  else if (msg.getType() == EMMessage.Type.FILE)
				  adapter.activity.startActivityForResult(intent, 10);
			  else if (msg.getType() == EMMessage.Type.VIDEO) 
				  adapter.activity.startActivityForResult(intent, 14);

	}

	ResendClickListener(MessageAdapter messageAdapter, int position, EMMessage message)
	{
	    this.adapter = messageAdapter;
	    this.position = position;
	    this.msg = message;
	    
	}
	    final MessageAdapter adapter;
	    final int position;
	    final EMMessage msg;
	}

	static class SentCaseClickListener implements android.view.View.OnClickListener
	{

	    public void onClick(View v)
	    {
	    	
	    	// Both ids come from message attributes and default to an empty string.
	    	String recordid = msg.getStringAttribute("mdtMedicalRecordId", "");
	    	String patientId = msg.getStringAttribute("mdtMedicalRecordOwnerId", "");
	    	// The detail screen opens only when both the record id and the owner id are non-empty;
	    	// otherwise the tap does nothing.
	    	if(!TextUtils.isEmpty(recordid) && !TextUtils.isEmpty(patientId) ){
	    		// Started through AppUtils.startActivity rather than the adapter's activity.
	    		AppUtils.startActivity(new Intent((Activity)adapter.context,PatientCaseDetailActivity.class).putExtra("caseId", recordid).putExtra("patientId", patientId));
	    	}
	    }

		SentCaseClickListener(MessageAdapter messageAdapter, EMMessage message) {
			adapter = messageAdapter;
			msg = message;

	}

			final MessageAdapter adapter;
	        final EMMessage msg;
	}

	static class ReceivedCaseClickListener implements android.view.View.OnClickListener
	{

	    public void onClick(View v)
	    {
	    	String recordid = msg.getStringAttribute("mdtMedicalRecordId", "");
	    	String patientId = msg.getStringAttribute("mdtMedicalRecordOwnerId", "");
	    	if(!TextUtils.isEmpty(recordid) && !TextUtils.isEmpty(patientId) ){
	    		AppUtils.startActivity(new Intent((Activity)adapter.context,PatientCaseDetailActivity.class).putExtra("caseId", recordid).putExtra("patientId", patientId));
	    	}
	    }
	    
	   

		ReceivedCaseClickListener(MessageAdapter messageAdapter, EMMessage message) {
			adapter = messageAdapter;
			msg = message;

	}

			final MessageAdapter adapter;
	        final EMMessage msg;
	}

	static class FileClickListener implements View.OnClickListener
	{

	    public void onClick(View v)
	    {
	        // The local path decides what opens: the file itself when it exists, otherwise
	        // ShowNormalFileActivity with the file body under msgbody.
	        File file = new File(filePath);
	        
	    	if ((file != null) && file.exists()) {
				// open files if local path exists
				FileUtils.openFile(file, (Activity) adapter.context);
			} else {
				adapter.context.startActivity(new Intent(adapter.context, ShowNormalFileActivity.class).putExtra("msgbody",
						mContext));
			}
			// The read receipt goes out only for a received, not yet acknowledged message outside
			// group chats and chat rooms. isAcked is set after the call returns, so a failed ack
			// is tried again on the next tap.
			if (msg.direct == EMMessage.Direct.RECEIVE && !msg.isAcked && msg.getChatType() != EMMessage.ChatType.GroupChat && msg.getChatType() != EMMessage.ChatType.ChatRoom) {
				try {
					EMChatManager.getInstance().ackMessageRead(msg.getFrom(), msg.getMsgId());
					msg.isAcked = true;
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
	    }

		    FileClickListener(MessageAdapter messageAdapter, String path,
					NormalFileMessageBody normalFileMessageBody,
					EMMessage message) {
				adapter = messageAdapter;
				filePath = path;
				mContext = normalFileMessageBody;
				msg = message;

	}

			final MessageAdapter adapter;
	        final String filePath;
	        final NormalFileMessageBody mContext;
	        final EMMessage msg; 
	}

	static class ImageClickListener implements android.view.View.OnClickListener
	{

	    public void onClick(View v)
	    {
	        EMLog.d("msg", "image view on click");
	        Intent intent = new Intent(adapter.activity, ShowBigImage.class);
	        // When the local file exists, the viewer gets its Uri; otherwise it gets the secret
	        // and remote path.
	        File file = new File(filePath);
	        if(file.exists())
	        {
	            Uri uri = Uri.fromFile(file);
	            intent.putExtra("uri", uri);
	            EMLog.d("msg", "here need to check why download everytime");
	        } else
	        {
	            intent.putExtra("secret", ((ImageMessageBody)msg.getBody()).getSecret());
	            intent.putExtra("remotepath", remotePath);
	        }
	        // The same read-receipt rule as for files. Here any exception is caught and logged,
	        // and isAcked stays false after a failure.
	        if(msg != null && msg.direct == EMMessage.Direct.RECEIVE && !msg.isAcked && msg.getChatType() != EMMessage.ChatType.GroupChat && msg.getChatType() != EMMessage.ChatType.ChatRoom)
	        {
	            try
	            {
	                EMChatManager.getInstance().ackMessageRead(msg.getFrom(), msg.getMsgId());
	                msg.isAcked = true;
	            }
	            catch(Exception e)
	            {
	                e.printStackTrace();
	            }
	        }
	        adapter.activity.startActivity(intent);
	    }

	    ImageClickListener(MessageAdapter messageAdapter, String localPath, EMMessage message, String remoteUrl)
	    {
	        adapter = messageAdapter;
	        filePath = localPath;
	        msg = message;
	        remotePath = remoteUrl;
	    }

	    final MessageAdapter adapter;
	    final String filePath;
	    final EMMessage msg;
	    final String remotePath;
	}

	static class VideoClickListener implements android.view.View.OnClickListener
	{

	    public void onClick(View v)
	    {
	        VideoMessageBody videoBody = (VideoMessageBody)msg.getBody();
	        EMLog.d("msg", "video view is on click");
	        Intent intent = new Intent(adapter.activity, ShowVideoActivity.class);
	        // All three extras are always passed, and ShowVideoActivity decides between the local
	        // file and a download.
	        intent.putExtra("localpath", videoBody.getLocalUrl());
	        intent.putExtra("secret", videoBody.getSecret());
	        intent.putExtra("remotepath", videoBody.getRemoteUrl());
	        if(msg != null && msg.direct == EMMessage.Direct.RECEIVE && !msg.isAcked && msg.getChatType() != EMMessage.ChatType.GroupChat && msg.getChatType() != EMMessage.ChatType.ChatRoom)
	        {
	            // isAcked is set before the receipt is sent, so it stays true even if
	            // ackMessageRead throws, and a later tap does not send it again.
	            msg.isAcked = true;
	            try
	            {
	                EMChatManager.getInstance().ackMessageRead(msg.getFrom(), msg.getMsgId());
	            }
	            catch(Exception e)
	            {
	                e.printStackTrace();
	            }
	        }
	        adapter.activity.startActivity(intent);
	    }

	    VideoClickListener(MessageAdapter messageAdapter, EMMessage message)
	    {
	        adapter = messageAdapter;
	        msg = message;
	    }

	    final MessageAdapter adapter;
	    final EMMessage msg;
	}

	static class MapClickListener implements android.view.View.OnClickListener
	{

	    public void onClick(View v)
	    {
	        Intent intent = new Intent(adapter.context, BaiduMapActivity.class);
	        // Coordinates and address go to BaiduMapActivity as separate extras.
	        intent.putExtra("latitude", latLng.latitude);
	        intent.putExtra("longitude", latLng.longitude);
	        intent.putExtra("address", address);
	        adapter.activity.startActivity(intent);
	    }

	    public MapClickListener(MessageAdapter messageAdapter, LatLng loc, String address)
	    {
	        this.adapter = messageAdapter;
	        latLng = loc;
	        this.address = address;
	    }

	    LatLng latLng;
	    String address;
	    final MessageAdapter adapter;
	}
}
