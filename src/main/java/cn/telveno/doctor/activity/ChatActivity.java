/*
 * Shows and sends messages for one conversation, picked by the chatType extra: 1 one-to-one, 2
 * group, 3 chat room. onCreate binds views in initViews, then readIntent reads the extras, loads
 * the conversation from the chat SDK and attaches a MessageAdapter. Each send builds an EMMessage
 * with the chat type and chatId as receiver, adds a body, appends it to the conversation and
 * scrolls the adapter to the last row. Picker, camera, map and dialog screens answer through
 * onActivityResult by request and result code, and SDK events reach onEvent only between onResume
 * and onStop.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.ExpressionAdapter;
import cn.telveno.doctor.adapter.ExpressionPagerAdapter;
import cn.telveno.doctor.adapter.MessageAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.camera.CameraActivity;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.entity.CaseUpdateBean;
import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.entity.DeleteGroupMember;
import cn.telveno.doctor.entity.Doctor;
import cn.telveno.doctor.entity.MDTConversationType;
import cn.telveno.doctor.entity.MDTGroupChatChangeType;
import cn.telveno.doctor.entity.MDTMessageBodyType;
import cn.telveno.doctor.entity.NewGroupMember;
import cn.telveno.doctor.entity.Patient;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.inteface.VoicePlayClickListener;
import cn.telveno.doctor.manager.DefaultHXSDKHelper;
import cn.telveno.doctor.manager.HXSDKHelper;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.utils.SmileUtils;
import cn.telveno.doctor.utils.StorageUtils;
import cn.telveno.doctor.view.ExpandGridView;
import cn.telveno.doctor.view.OnRefreshListener;
import cn.telveno.doctor.view.PasteEditText;
import cn.telveno.doctor.view.SwipeRefreshLayout;
import cn.telveno.doctor.view.SwipeRefreshLayout.Mode;

import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The screen is its own click listener, pull-to-load listener (onLoadMore) and SDK event listener;
 * the event registration is made in onResume and undone in onStop or back.
 */
public class ChatActivity extends Activity implements View.OnClickListener,
		OnRefreshListener, EMEventListener {
	/**
	 * Recording indicator; onPause hides it when it discards an unfinished voice recording.
	 */
	View recordingView;
	private ViewPager expressionViewpager;
	private InputMethodManager manager;
	/**
	 * Emoji names ee_1 to ee_35 from createEmojiNames; createExpressionPage slices this list into
	 * two pages.
	 */
	private List<String> reslist;
	protected ListView messageList;
	protected PasteEditText inputEdit;
	ImageView iconView;
	TextView hintText;
	Button sendButton;
	protected ImageView emojiLayout;
	protected ImageView keyboardButton;
	private ImageView locationImgview;
	/**
	 * Set in onCreate and reset to null in onDestroy, so it is null whenever no chat screen is
	 * alive; onLoadMore uses it as the toast context.
	 */
	public static ChatActivity instance = null;
	private ImageView morePatientButton;
	protected ImageView headerImage;

	/**
	 * Path suffix for the finish-transfer request in onActivityResult; that request is not sent
	 * when this is empty.
	 */
	protected String transferId;
	/**
	 * Together with onLineStatus this also decides which id clears the history: with both empty
	 * chatId is cleared, otherwise the conversation's user name.
	 */
	protected String transferStatus;
	protected String onLineStatus;
	protected String patientId;
	protected String onlineId;
	/**
	 * -1 when the extra is missing.
	 */
	protected int hospitalApplyId;
	/**
	 * Compared with TypeEnum.NOT_SPEAK as a string; a match hides the transfer tip bar.
	 */
	protected String canSpeak;
	private ImageView transferImage;
	protected LinearLayout transferLayout;
	protected LinearLayout transferBar;
	protected LinearLayout expressionPanel;
	protected LinearLayout bottomBar;
	/**
	 * 1 one-to-one, 2 group, 3 chat room, defaulting to 1; it selects the conversation type and
	 * the ChatType set on every outgoing message, where type 1 sets none.
	 */
	protected int chatType;
	/**
	 * Receiver of every sent message and key of the conversation: the userId extra for type 1, the
	 * groupId extra otherwise.
	 */
	protected String chatId;
	public String easemobId;
	protected String patientCode;
	private TextView textTitle;
	/**
	 * readIntent does not load this for chat rooms (type 3), so code that touches it checks the
	 * type first.
	 */
	protected EMConversation conversation;
	protected MessageAdapter messageAdapter;

	protected String friendName;
	/**
	 * "doctor", "patient" or empty from getUserRole, or null when no user id came in; passed to
	 * the transfer screen.
	 */
	private String userCard;
	RelativeLayout inputBar;
	private ClipboardManager clipboard;
	private boolean isActive;
	private RelativeLayout leftContainer;
	private RelativeLayout popupAnchor;
	boolean loadingFlag;
	PopupWindow popupWindow;
	protected String userName;

	View keyboardLayout;

	View voiceLayout;

	View buttonSend;

	protected View morePanel;

	private ImageView audioChatBtn;

	private ImageView videoChatBtn;

	/**
	 * Chooses where back() sends a group chat: HomeActivity when true, the doctor group list
	 * otherwise.
	 */
	boolean fromHomeFragment;

	boolean fromTransferDetail;

	public EMGroup group;
	ProgressDialog progressDialog;
	public EMChatRoom chatRoom;

	Drawable[] expressionDrawables;

	private ProgressBar progressBar;

	boolean fromOnline;

	/**
	 * Number of older messages read from the database at once in onConversationInit.
	 */
	protected final int pageSize = 20;

	private View voiceTouchView;

	protected String[] extraNames;

	private GroupRemoveChangeListener groupRemoveListener;

	/** The chat room listener this screen registered; it is removed when the screen is destroyed. */
	EMChatRoomChangeListener roomChangeListener;

	/**
	 * Created in initViews with this screen's handler; onPause discards any recording still
	 * running.
	 */
	VoiceRecorder recorder;

	boolean loadMoreEnabled = true;

	/**
	 * Static, so one value is shared by every instance; resendMessage reads it as the conversation
	 * index of the message to send again after request 5, 6, 7, 8, 10 or 14 returns RESULT_OK.
	 */
	static int retryPosition;

	/**
	 * Read from the details extra, for one-to-one chats only.
	 */
	private CaseUpdateBean caseDetails;

	private Handler handler = new ChatImageHandler(this);

	/**
	 * 是否来自住院
	 */
	public static boolean fromHospital = false;

	SwipeRefreshLayout refreshLayout;

	ContactDao contactDao;

	/**
	 * Created in readIntent; onPause releases it whenever it is held.
	 */
	PowerManager.WakeLock wakeLock;

	/**
	 * Pixel height computed by measurePopupHeight right before showPopupMenu sizes the window with
	 * it.
	 */
	int popupHeight = 0;

	/**
	 * Order matters: initViews must bind the view fields before readIntent, which sets listeners
	 * on them and hides parts of the layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		isActive = true;
		instance = this;
		contactDao = new ContactDao(this);
		// 初始化页面组件
		initViews();
		// 获取前一页传来的数据
		readIntent();
	}

	/**
	 * Wires the emoji and keyboard toggles, takes the clipboard, input-method and power services,
	 * reads every launch extra, then sets up the conversation for the chat type.
	 */
	private void readIntent() {
		emojiLayout.setOnClickListener(this);
		keyboardButton.setOnClickListener(this);
		this.clipboard = (ClipboardManager) this
				.getSystemService(Context.CLIPBOARD_SERVICE);
		this.manager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Keeps the soft keyboard closed when the screen opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		PowerManager powerManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		this.wakeLock = powerManager.newWakeLock(6, "demo");
		this.chatType = this.getIntent().getIntExtra("chatType", 1);
		this.fromHomeFragment = this.getIntent().getBooleanExtra(
				"fromhomefragment", false);
		this.transferId = this.getIntent().getStringExtra("transferId");
		this.transferStatus = this.getIntent().getStringExtra("transferStatus");
		this.onLineStatus = this.getIntent().getStringExtra("onLineStatus");
		this.hospitalApplyId = this.getIntent().getIntExtra("hospitalApplyId",
				-1);
		this.patientId = this.getIntent().getStringExtra("patientId");

		this.fromTransferDetail = this.getIntent().getBooleanExtra(
				"fromTransferDetail", false);
		this.fromOnline = this.getIntent().getBooleanExtra("fromonLine", false);
		fromHospital = this.getIntent().getBooleanExtra("fromonHospital",
				false);
		this.onlineId = this.getIntent().getStringExtra("onlineId");
		this.canSpeak = this.getIntent().getStringExtra("canSpeak");

		// Each of the three checks below can hide the transfer tip bar on its own: a finished
		// transfer, an ended online consultation, or a chat where the user may not speak.
		if (!TextUtils.isEmpty(this.transferStatus)
				&& TextUtils.equals(this.transferStatus,
						"" + TypeEnum.FINISHTRANSFER.getValue())) {
			this.transferBar.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(this.onLineStatus)
				&& TextUtils.equals(this.onLineStatus,
						"" + TypeEnum.ENDONLINE.getValue())) {
			this.transferBar.setVisibility(View.GONE);
		}

		// This check has no empty test, but TextUtils.equals handles null, so a missing extra just
		// leaves the bar visible.
		if (TextUtils.equals(this.canSpeak,
				"" + TypeEnum.NOT_SPEAK.getValue())) {
			this.transferBar.setVisibility(View.GONE);
		}

		if (this.chatType == 1) {
			// 单聊的情况
			// 获取聊天用户id
			this.chatId = this.getIntent().getStringExtra("userId");
			// 获取聊天用户角色类型
			if (!TextUtils.isEmpty(this.chatId)) {
				// The role lookup runs only for a non-empty id; otherwise userCard stays null.
				this.userCard = this.getUserRole(this.chatId);
			}
			// 设置标题栏
			this.friendName = this.getIntent().getStringExtra("userName");
			((TextView) this.findViewById(R.id.textview_title))
					.setText(this.friendName);
			// 更新快捷病历
			this.caseDetails = (CaseUpdateBean) this.getIntent()
					.getSerializableExtra("details");
			// Read from the lowercase "patientid" key, a different extra from the "patientId" read
			// above.
			this.patientCode = this.getIntent().getStringExtra("patientid");
			this.userName = this.getIntent().getStringExtra("userName");
		} else {
			// 群聊和聊天室的情况
			this.findViewById(R.id.textview_title_moresingle).setVisibility(
					View.VISIBLE);
			// Groups and rooms hide the remove, transfer and end-online controls and the transfer
			// layout.
			this.findViewById(R.id.container_remove).setVisibility(View.GONE);
			this.findViewById(R.id.container_to_transfer).setVisibility(View.GONE);
			this.findViewById(R.id.container_online_end).setVisibility(View.GONE);
			this.transferLayout.setVisibility(View.GONE);

			// 获取聊天群id
			this.chatId = this.getIntent().getStringExtra("groupId");

			// Type 2 reads the group name and registers a group listener; any other value here
			// joins a chat room.
			if (this.chatType == 2) {
				this.initGroupChat();
			} else {
				this.joinChatRoom();
			}
		}
		// Chat rooms skip this block, so for type 3 neither the conversation nor the list adapter
		// is set up in readIntent.
		if (this.chatType != 3) {
			this.onConversationInit();
			this.onListViewCreation();
			// A forward is sent only after the list exists, because the send helpers use
			// conversation and messageAdapter.
			String forward_msg_id = this.getIntent().getStringExtra("forward_msg_id");
			if (forward_msg_id != null) {
				// 显示发送要转发的消息视图
				forwardMessage(forward_msg_id);
			}
		}
	}

	/**
	 * Looks the id up in the local contact tables: a doctor match wins, then a patient match, and
	 * with neither the result is empty. Example: an id stored only as a patient returns "patient".
	 */
	private String getUserRole(String easemobId) {
		String role = "";
		String doctor = this.contactDao.getDoctorUserName(easemobId);
		if (TextUtils.isEmpty(doctor)) {
			String patient = this.contactDao.getPatientUserName(easemobId);
			if (!TextUtils.isEmpty(patient)) {
				role = "patient";
			}
		} else {
			role = "doctor";
		}
		return role;
	}

	/**
	 * Fetches the conversation for chatType, marks it read, tops it up from the database when less
	 * than a page is in memory, then registers the chat room listener.
	 */
	protected void onConversationInit() {
		if (this.chatType == 1) { // 单聊
			this.conversation = EMChatManager.getInstance()
					.getConversationByType(this.chatId,
							EMConversationType.Chat);
		} else if (this.chatType == 2) { // 群聊
			this.conversation = EMChatManager.getInstance()
					.getConversationByType(this.chatId,
							EMConversationType.GroupChat);

		} else if (this.chatType == 3) { // 聊天室
			this.conversation = EMChatManager.getInstance()
					.getConversationByType(this.chatId,
							EMConversationType.ChatRoom);
		}

		// 把此会话的未读数置为0
		this.conversation.markAllMessagesAsRead();
		// 已加载的消息不足一页时，从数据库再加载一些
		final List<EMMessage> msgs = this.conversation.getAllMessages();
		// A null message list counts as zero messages.
		int msgCount = msgs != null ? msgs.size() : 0;
		// Loads only when the database holds more than memory and memory holds under a page.
		// Example: 5 in memory, 50 in total, pageSize 20 loads up to 20 older messages before the
		// first in-memory id; 25 in memory loads nothing.
		if (msgCount < this.conversation.getAllMsgCount()
				&& msgCount < this.pageSize) {
			// Stays null when nothing is in memory, and is passed on as the start point unchanged.
			String msgId = null;
			if (msgs != null && msgs.size() > 0) {
				msgId = msgs.get(0).getMsgId();
			}
			// One-to-one chats use loadMoreMsgFromDB; groups and rooms use the group variant.
			if (this.chatType == 1) {
				this.conversation.loadMoreMsgFromDB(msgId, this.pageSize);
			} else {
				this.conversation.loadMoreGroupMsgFromDB(msgId, this.pageSize);
			}
		}

		// Registered for every chat type that reaches here; onDestroy removes it through this
		// field.
		this.roomChangeListener = new ChatRoomChangeListener(this);
		EMChatManager.getInstance().addChatRoomChangeListener(
				this.roomChangeListener);
	}

	/**
	 * 创建消息列表
	 */
	protected void onListViewCreation() {
		// Needs chatId, chatType and conversation already set, which is why readIntent calls
		// onConversationInit first.
		this.messageAdapter = new MessageAdapter(this, this.chatId,
				this.chatType);
		// 显示消息
		this.messageList.setAdapter(this.messageAdapter);
		this.messageList.setOnScrollListener(new ChatScrollListener(this));
		// The list opens with the newest message in view.
		this.messageAdapter.refreshSelectLast();
		this.messageList.setOnTouchListener(new HidePanelsTouchListener(this));
	}

	/**
	 * The title comes from the local contact database, and onActivityResult rereads it after
	 * result code 3. The listener is kept in a field so onDestroy can remove it.
	 */
	protected void initGroupChat() {
		String groupName = this.contactDao.getGroupName(this.chatId);
		((TextView) this.findViewById(R.id.textview_title))
				.setText(groupName);
		this.groupRemoveListener = new GroupRemoveChangeListener(this);
		EMGroupManager.getInstance().addGroupChangeListener(
				this.groupRemoveListener);
	}

	/**
	 * 加入到聊天室
	 */
	protected void joinChatRoom() {
		// The group title menu is hidden for chat rooms.
		this.findViewById(R.id.textview_title_moresingle).setVisibility(
				View.GONE);
		// The dialog goes to JoinRoomCallback together with the join call; this method does not
		// dismiss it.
		ProgressDialog pd = ProgressDialog.show(this, "",
				"Joining......");
		EMChatManager.getInstance().joinChatRoom(this.chatId,
				new JoinRoomCallback(this, pd));
	}

	/**
	 * Any open popup menu is dismissed first. Result codes 90, 4, 3, 7 and 800 are checked
	 * whatever the request; other results are dispatched by request code below.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((this.popupWindow != null) && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}
		// Result 90 hands 70 back to the caller and closes; finish() does not return, so the
		// checks below still run with this result code.
		if (resultCode == 90) {
			this.setResult(70);
			this.finish();
		}
		// Result 4 closes, 3 refreshes the title from the contact database, 7 closes with
		// RESULT_OK; any other result reaches the request-code dispatch below.
		if (resultCode == 4) {
			this.finish();
		} else if (resultCode == 3) {
			// 刷新群名称
			String groupName = this.contactDao.getGroupName(this.chatId);
			((TextView) this.findViewById(R.id.textview_title))
					.setText(groupName);
		} else if (resultCode == 7) {
			this.setResult(RESULT_OK);
			this.finish();
		} else {
			// Long-press menu results: 1 copies, 2 deletes the message at the returned position.
			if (requestCode == 3) {// 长按一项
				switch (resultCode) {
				case 1:
					// 复制
					{
						// The position defaults to -1 when the extra is missing.
						EMMessage copy = this.messageAdapter.getMessage(data.getIntExtra(
								"position", -1));
						this.clipboard.setText(SmileUtils.getSmiledText(this,
								((TextMessageBody) copy.getBody()).getMessage()));
						// This second setText replaces the smiley-converted text, so the clipboard
						// ends holding the plain message string.
						this.clipboard
								.setText(((TextMessageBody) copy.getBody())
										.getMessage());
					}
					break;
				case 2:
					// 删除
					{
						EMMessage delete = this.messageAdapter.getMessage(data.getIntExtra(
								"position", -1));
						// Deletion goes through the conversation by message id, then the list
						// seeks one row up. Example: deleting position 5 seeks to 4; with no
						// position extra it seeks to getCount() - 1.
						this.conversation.removeMessage(delete.getMsgId());
						this.messageAdapter.refreshSeekTo(data.getIntExtra("position",
								this.messageAdapter.getCount()) - 1);
					}
					break;
				default:
					break;
				}
			}
			// Every branch inside this block needs RESULT_OK.
			if (resultCode == RESULT_OK) {
				// Ending a case discussion posts the patient id with the stored access token and
				// openId headers; the return skips the result-800 check below.
				if (requestCode == 27) {
					// 结束病例讨论
					RequestParams params = new RequestParams();
					params.addHeader("accesstoken", AppUtils.getPreference("accessToken"));
					params.addHeader("openId", AppUtils.getPreference("openId"));
					params.addBodyParameter("patientId", this.patientId);
					HttpManager.requestData(HttpMethod.POST,
							ApiUrls.consultationFinishUrl, params, CodeInfo.class,
							new EndConsultListener(this));
					return;
				}
				// Finishing a transfer appends transferId to the URL and sends nothing when it is
				// empty; it also returns before the result-800 check.
				if (requestCode == 26) {
					// 结束转诊
					RequestParams params = new RequestParams();
					params.addHeader("accesstoken", AppUtils.getPreference("accessToken"));
					params.addHeader("openId", AppUtils.getPreference("openId"));
					if (!TextUtils.isEmpty(this.transferId)) {
						HttpManager.requestData(HttpMethod.POST,
								ApiUrls.referralFinishUrl + "/" + this.transferId,
								params, CodeInfo.class,
								new FinishTransferResponseListener(this));
					}
					return;
				}
				if (requestCode == 2) {
					// 清空聊天记录
					if (TextUtils.isEmpty(this.transferStatus)
							&& TextUtils.isEmpty(this.onLineStatus)) {
						EMChatManager.getInstance().clearConversation(
								this.chatId);
					} else {
						EMChatManager.getInstance().clearConversation(
								this.conversation.getUserName());
					}
					this.messageAdapter.refresh();
					if ((this.popupWindow != null) && this.popupWindow.isShowing()) {
						this.popupWindow.dismiss();
					}
				} else if (requestCode == 0) {
					// 发送照片
					Uri uri = data.getData();
					// Camera result: the path of the returned URI is sent as the image file.
					if (uri != null) {
						this.sendImageMessage(uri.getPath());
					}
				} else if (requestCode == 23) { // 发送视频
					int duration = data.getIntExtra("dur", 0);
					String videoPath = data.getStringExtra("path");
					// A JPEG thumbnail is written to a time-stamped file in the SDK image
					// directory before the video is sent.
					File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
					Bitmap bitmap = null;
					FileOutputStream fos = null;
					try {
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						// When the video yields no thumbnail, the default image resource is saved
						// in its place.
						bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
						if (bitmap == null) {
							EMLog.d("chatactivity", "problem load video thumbnail bitmap,use default icon");
							bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_image);
						}
						fos = new FileOutputStream(file);

						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// The stream is closed and the bitmap recycled whether or not writing
						// succeeded.
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (bitmap != null) {
							bitmap.recycle();
						}
					}
					// Duration arrives in milliseconds and is sent as whole seconds by integer
					// division: 4500 becomes 4.
					this.sendVideoMessage(videoPath, file.getAbsolutePath(), duration / 1000);
				} else if (requestCode == 19) { // 发送选中的图片
					if (data != null) {
						Uri uri = data.getData();
						if (uri != null) {
							this.sendImageFromUri(uri);
						}
					}
				} else if (requestCode == 24) { // 发送选中的文件
					if (data != null) {
						Uri uri = data.getData();
						if (uri != null) {
							this.sendFileFromUri(uri);
						}
					}
				} else if (requestCode == 4) { // 地图
					// Coordinates default to 0 when missing; a null or empty address shows a toast
					// and sends nothing.
					double latitude = data.getDoubleExtra("latitude", 0);
					double longitude = data.getDoubleExtra("longitude", 0);
					String locationAddress = data.getStringExtra("address");
					if (locationAddress != null && !locationAddress.equals("")) {
						// The more panel is toggled before the location is sent.
						toggleMore(this.morePanel);
						this.sendLocationMessage(latitude, longitude, "",
								locationAddress);
					} else {
						AppUtils.showToast(this, this.getResources().getString(
								R.string.unable_to_get_loaction));
					}

				} else if (requestCode == 5
						|| requestCode == 6
						|| requestCode == 7
						|| requestCode == 8
						|| requestCode == 14
						|| requestCode == 10) { // 重发消息
					// All six request codes lead to the same resend of the message at
					// retryPosition.
					this.resendMessage();
				} else if (requestCode == 11) { // 粘贴
					if (!TextUtils.isEmpty(this.clipboard.getText())) {
						String pasteText = this.clipboard.getText().toString();
						// Only clipboard text starting with the EASEMOBIMG prefix is acted on; the
						// prefix is removed and the rest is sent as an image path.
						if (pasteText.startsWith("EASEMOBIMG")) {
							// 把图片前缀去掉，还原成正常的path
							this.sendImageMessage(pasteText.replace(
									"EASEMOBIMG", ""));
						}

					}
				} else if (requestCode == 25) { // 移入黑名单
					// Blacklists the sender of the message at the returned position; the blocking
					// itself runs on a worker thread started by blacklist.
					EMMessage deleteMsg = this.messageAdapter.getMessage(data
							.getIntExtra("position", -1));
					this.blacklist(deleteMsg.getFrom());
				} else {
					// 有消息数据时不清空
					if (this.conversation.getMsgCount() > 0) {
						// Any other request with RESULT_OK: a non-empty conversation is refreshed
						// and reports RESULT_OK to the caller, while an empty one is refreshed
						// only for request 21, the group settings screen.
						this.messageAdapter.refresh();
						this.setResult(RESULT_OK);
					} else if (requestCode == 21) {
						this.messageAdapter.refresh();
					}

				}
			}
			// Quick case record: sent only when caseId, patientId and patientName are all
			// non-empty; the description may be empty or null.
			if (resultCode == 800) {
				// 快捷病历
				String caseId = data.getStringExtra("caseId");
				String returnUserId = data.getStringExtra("patientId");
				String patientName = data.getStringExtra("patientName");
				String diseaseDescription = data
						.getStringExtra("diseaseDescription");
				if (!TextUtils.isEmpty(caseId) && !TextUtils.isEmpty(returnUserId)
						&& !TextUtils.isEmpty(patientName)) {
					this.sendCaseMessage(caseId, returnUserId, patientName,
							diseaseDescription);
				}
			}
		}

	}

	/**
	 * The transfer and patient-picker checks stand outside the else-if chain that follows; calls
	 * are started only while the chat SDK reports a connection, otherwise a toast is shown.
	 */
	@Override
	public void onClick(View view) {
		String st = this.getResources().getString(R.string.not_connect_to_server);
		int i = view.getId();
		if (i == R.id.layout_transfer
				|| i == R.id.ImageView_transfer) {
			// Opens the transfer screen for the current partner under request code 100.
			Intent intent = new Intent(this, TransferMessageActivity.class);
			intent.putExtra("toChatUsername", this.chatId);
			intent.putExtra("usercard", this.userCard);
			intent.putExtra("friendName", this.friendName);
			this.startActivityForResult(intent, 100);
		}
		if (i == R.id.ImageView_story) {
			// 选择患者
			this.openPatientList();
		}
		// Sends the whole input text; sendTextMessage ignores an empty string.
		if (i == R.id.btn_send) {
			this.sendTextMessage(this.inputEdit.getText().toString());
		} else if (i == R.id.camera) {
			// 拍照
			this.openCamera();
		} else if (i == R.id.gallery) { // 图片
			this.openImagePicker();
		} else if (i == R.id.location_img_btn) {
			// 位置
			this.startActivityForResult(new Intent(this,
					BaiduMapActivity.class), 4);
		} else if (i == R.id.emoji) {
			// Emoji mode: the more panel shows the expression pages in place of the bottom bar,
			// and the keyboard is hidden.
			this.morePanel.setVisibility(View.VISIBLE);
			this.emojiLayout.setVisibility(View.INVISIBLE);
			this.keyboardButton.setVisibility(View.VISIBLE);
			this.bottomBar.setVisibility(View.GONE);
			this.expressionPanel.setVisibility(View.VISIBLE);
			this.hideKeyboard();
		} else if (i == R.id.keyboard) {
			this.emojiLayout.setVisibility(View.VISIBLE);
			this.keyboardButton.setVisibility(View.INVISIBLE);
			this.bottomBar.setVisibility(View.VISIBLE);
			this.expressionPanel.setVisibility(View.GONE);
			this.morePanel.setVisibility(View.GONE);
		} else if (i == R.id.video) {
			// 视频
			this.startActivityForResult(new Intent(this,
					ImageGridActivity.class), 23);
		} else if (i == R.id.file) {
			// 文件
			this.openFilePicker();
		} else if (i == R.id.audio_chat_btn) {
			if (!EMChatManager.getInstance().isConnected()) {
				AppUtils.showToast(this, st);
			} else {
				this.startActivity(new Intent(this, VoiceCallActivity.class)
						.putExtra("username",
								ChatActivity.this.chatId)
						.putExtra("isComingCall", false));
				// The button stays disabled until onResume re-enables both call buttons.
				this.audioChatBtn.setEnabled(false);
				this.toggleMore(null);
			}

		} else if (i == R.id.video_chat_btn) {
			// 视频通话
			if (!EMChatManager.getInstance().isConnected()) {
				AppUtils.showToast(this, st);
			} else {
				this.startActivity(new Intent(this, VideoCallActivity.class)
						.putExtra("username",
								ChatActivity.this.chatId)
						.putExtra("isComingCall", false));
				this.videoChatBtn.setEnabled(false);
				this.toggleMore(null);
			}
		}
	}

	/**
	 * Opens the patient list for selection under request code 1000, which has no branch of its
	 * own, so a RESULT_OK from it reaches the generic refresh branch of onActivityResult.
	 */
	private void openPatientList() {
		Intent intent = new Intent(this, PatientListActivty.class);
		intent.putExtra("selectPatient", true);
		startActivityForResult(intent, 1000);
	}

	/**
	 * Called for the four events registered in onResume; view changes are posted with
	 * runOnUiThread.
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: {
			// 获取到message
			EMMessage message = (EMMessage) event.getData();
			// The type defaults to "0", so messages without the attribute take the normal path
			// below.
			String mdtConversationType = message.getStringAttribute(
					"mdtConversationType", "0");
			String stran = message.getStringAttribute(
					"mdtConversationId", "");
			// 收到单条消息
			if ((message.getChatType() == ChatType.Chat)
					&& !TextUtils.equals(mdtConversationType, "0")) {
				// A one-to-one message tagged with another conversation type is moved: removed
				// from the sender's conversation and added to the conversation named by
				// mdtConversationId. It never reaches the open-conversation refresh at the end of
				// this case.
				String msgFrom = message.getFrom();

				String currentUser = msgFrom;
				EMConversation conversation = EMChatManager
						.getInstance().getConversation(currentUser);
				if (conversation != null) {
					// 删除conversation里面的message
					conversation.removeMessage(message.getMsgId());
				}

				// 接受转诊问诊消息
				if (!TextUtils.isEmpty(mdtConversationType)
						&& TextUtils
								.equals(mdtConversationType,
										MDTConversationType.MDTConversationTypeTranslation
												.getValue() + "")) {
					String transferId = message
							.getStringAttribute("mdtConversationId",
									"");
					EMConversation translationConversation = EMChatManager
							.getInstance()
							.getConversation(transferId);
					// When that conversation does not exist locally the message is not added
					// anywhere, having already been removed above.
					if (translationConversation != null) {
						translationConversation.addMessage(message);
						HXSDKHelper.getInstance().getNotifier()
								.viberateAndPlayTone(message);
						ChatActivity.this.refreshAck();
					}
				}

				if (!TextUtils.isEmpty(mdtConversationType)
						&& TextUtils.equals(
								mdtConversationType,
								MDTConversationType.MDTConversationTypeOnline
										.getValue() + "")) {
					// 接受在线问诊消息
					String consultaionId = message.getStringAttribute(
							"mdtConversationId", "");
					EMConversation consultationConversation = EMChatManager
							.getInstance()
							.getConversation(consultaionId);
					if (consultationConversation != null) {
						consultationConversation.addMessage(message);
						HXSDKHelper.getInstance().getNotifier()
								.viberateAndPlayTone(message);
						ChatActivity.this.refreshAck();
					}
					// Online-consultation messages end the event here.
					break;
				}
				if (!TextUtils.isEmpty(mdtConversationType)
						&& TextUtils
								.equals(mdtConversationType,
										MDTConversationType.MDTConversationTypeHospital
												.getValue() + "")) {
					EMConversation translationConversation = EMChatManager
							.getInstance().getConversation(stran);
					// Hospital messages join an existing non-empty conversation; otherwise
					// handleHospitalMessage writes the opening notice for it.
					if (translationConversation != null
							&& translationConversation
									.getAllMessages().size() > 0) {
						translationConversation.addMessage(message);
						HXSDKHelper.getInstance().getNotifier()
								.viberateAndPlayTone(message);
						ChatActivity.this.refreshAck();
						break;
					}
					ChatActivity.this
							.handleHospitalMessage(message);
				}
				// Every tagged one-to-one message ends the event here.
				break;
			}
			String convFrom;
			// Plain one-to-one messages are filed under the sender; group and room messages under
			// the receiver, which is the group or room id.
			if ((message.getChatType() != ChatType.GroupChat)
					&& (message.getChatType() != ChatType.ChatRoom)) {
				convFrom = message.getFrom();
			} else {
				convFrom = message.getTo();
				int mdtMessageBodyType = message
						.getIntAttribute("mdtMessageBodyType", -1);
				// Group change notices carry a change type and a JSON payload in
				// mdtGroupChatChange; each of the four change types is tested separately below.
				if (MDTMessageBodyType.GROUPCHANGE.getValue() == mdtMessageBodyType) {
					// 群变更
					Gson gson = new Gson();
					if (MDTGroupChatChangeType.MDTXGroupChatChangeTypeName
							.getValue() == message.getIntAttribute(
							"mdtGroupChatChangeType", -1)) {
						// 群更名
						String groupChatEasemobId = message
								.getStringAttribute(
										"mdtGroupChatEasemobId", "");
						String groupChat = message
								.getStringAttribute(
										"mdtGroupChatChange", "");
						// The payload is read as a map and groupChatNewName taken from it; the
						// title changes only when the database update reports success.
						HashMap<String, String> changeName = gson
								.fromJson(groupChat, HashMap.class);
						final String newName = changeName
								.get("groupChatNewName");
						if (!TextUtils.isEmpty(newName)
								&& !TextUtils
										.isEmpty(groupChatEasemobId)) {
							boolean b = ChatActivity.this.contactDao
									.setGroupName(
											groupChatEasemobId,
											newName);
							if (b) {
								// events come on the chat library's thread; views change on the UI thread
								ChatActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										((TextView) ChatActivity.this
												.findViewById(R.id.textview_title))
												.setText(newName);
										ChatActivity.this.inputBar
												.requestFocus();
									}
								});
							}
						}
					}
					if (MDTGroupChatChangeType.MDTXGroupChatChangeTypeAddMembers
							.getValue() == message
							.getIntAttribute(
									"mdtGroupChatChangeType", -1)) {
						// 增加成员
						String groupChatEasemobId = message
								.getStringAttribute(
										"mdtGroupChatEasemobId", "");
						String groupChat = message
								.getStringAttribute(
										"mdtGroupChatChange", "");
						NewGroupMember addMember = gson.fromJson(
								groupChat, NewGroupMember.class);
						if (addMember != null) {
							// Checks both doctor and patient lists for the logged-in user's stored
							// easemobUserName.
							boolean isContainsSelf = false;
							String selfName = AppUtils
									.getPreference("easemobUserName");
							for (Doctor doctor : addMember.addNewMembers.doctors) {
								if (TextUtils
										.equals(selfName,
												doctor.easemobUserName)) {
									isContainsSelf = true;
								}
							}

							for (Patient patient : addMember.addNewMembers.patients) {
								if (TextUtils
										.equals(selfName,
												patient.easemobUserName)) {
									isContainsSelf = true;
								}
							}

							// 包含自己时不再继续处理此消息
							if (isContainsSelf) {
								// This break leaves the whole switch, so a notice that adds this
								// user triggers no refresh and no notification.
								break;
							}
							// Otherwise the new members are stored and the notice message is
							// removed from the group conversation.
							ChatActivity.this.contactDao
									.addGroupMembers(
											groupChatEasemobId,
											addMember.addNewMembers.doctors,
											addMember.addNewMembers.patients);
							EMConversation conversation = EMChatManager
									.getInstance()
									.getConversation(
											groupChatEasemobId);
							conversation
									.removeMessage(message
											.getMsgId());
						}
					}
					if (MDTGroupChatChangeType.MDTXGroupChatChangeTypeDeleteMembers
							.getValue() == message
							.getIntAttribute(
									"mdtGroupChatChangeType", -1)) {
						// 删除成员
						String groupChatEasemobId = message
								.getStringAttribute(
										"mdtGroupChatEasemobId", "");
						String groupChat = message
								.getStringAttribute(
										"mdtGroupChatChange", "");
						String senderId = message
								.getStringAttribute("mdtSenderId",
										"");
						String sender = message.getStringAttribute(
								"mdtSender", "");

						DeleteGroupMember deleteMember = gson
								.fromJson(groupChat,
										DeleteGroupMember.class);
						if (deleteMember != null) {
							String selfId = AppUtils
									.getPreference("easemobUserName");
							// Only one removed member is handled: the doctor when present, else
							// the patient. When the removed doctor is this user, an alert screen
							// opens under request code 100.
							if (deleteMember.deleteOldMembers.doctor != null) {
								String userId = deleteMember.deleteOldMembers.doctor.easemobUserName;
								ChatActivity.this.contactDao
										.removeGroupMemberByType(
												groupChatEasemobId,
												userId,
												"group_relate_doctor");
								if (TextUtils.equals(selfId, userId)) {
									// 如果是自己
									Intent alertIntent = new Intent(
											ChatActivity.this,
											AlertDialog.class);
									alertIntent
											.putExtra(
													"titleIsCancel",
													true)
											.putExtra("msg",
													"您已经被群主请出群")
											.putExtra("cancel",
													false)
											.putExtra("bequit", true);
									ChatActivity.this
											.startActivityForResult(
													alertIntent, 100);
								}
							} else if (deleteMember.deleteOldMembers.patient != null) {
								String userId = deleteMember.deleteOldMembers.patient.easemobUserName;
								ChatActivity.this.contactDao
										.removeGroupMemberByType(
												groupChatEasemobId,
												userId,
												"group_relate_patient");
							}
						}
					}
					if (MDTGroupChatChangeType.MDTXGroupChatChangeTypeNextOwner
							.getValue() == message
							.getIntAttribute(
									"mdtGroupChatChangeType", -1)) {
						// 选择下一个群主
						String groupChatEasemobId = message
								.getStringAttribute(
										"mdtGroupChatEasemobId", "");
						String groupChat = message
								.getStringAttribute(
										"mdtGroupChatChange", "");
						String senderId = message
								.getStringAttribute("mdtSenderId",
										"");
						String sender = message.getStringAttribute(
								"mdtSender", "");

						DeleteGroupMember deleteMember = gson
								.fromJson(groupChat,
										DeleteGroupMember.class);
						if (deleteMember != null) {
							if (deleteMember.deleteOldMembers.doctor != null) {
								// 删除当前成员并设置群主
								String userId = deleteMember.deleteOldMembers.doctor.easemobUserName;
								String openId = deleteMember.deleteOldMembers.doctor.openId;
								// The next-owner notice reuses the delete payload: the removed
								// member's user name and openId are passed along with the sender
								// id to removeMemberAndSetOwner.
								ChatActivity.this.contactDao
										.removeMemberAndSetOwner(
												groupChatEasemobId,
												senderId, userId,
												openId);
							} else if (deleteMember.deleteOldMembers.patient != null) {
								String userId = deleteMember.deleteOldMembers.patient.easemobUserName;
								String openId = deleteMember.deleteOldMembers.patient.openId;
								ChatActivity.this.contactDao
										.removeMemberAndSetOwner(
												groupChatEasemobId,
												senderId, userId,
												openId);
							}
						}
					}
				}
			}
			// A case-insensitive match with the open conversation refreshes the list and vibrates;
			// messages for other conversations go to the notifier's new-message path.
			if (convFrom.equalsIgnoreCase(ChatActivity.this
					.getChatId())) {
				// 当前会话已经打开了
				// 刷新message
				ChatActivity.this.refreshMessages();
				// 通知震动和声音
				HXSDKHelper.getInstance().getNotifier()
						.viberateAndPlayTone(message);
				break;
			}

			HXSDKHelper.getInstance().getNotifier()
					.onNewMsg(message);
			break;
		}

		// Delivery, read and offline events only redraw message status; the message itself is not
		// used.
		case EventDeliveryAck: {
			// 获取到message
			@SuppressWarnings("unused")
			EMMessage ackMessage = (EMMessage) event.getData();
			ChatActivity.this.refreshAck();
			break;
		}

		case EventReadAck: {
			// 获取到message
			@SuppressWarnings("unused")
			EMMessage readMessage = (EMMessage) event.getData();
			ChatActivity.this.refreshAck();
			break;
		}

		case EventOfflineMessage: {
			ChatActivity.this.refreshAck();
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Does nothing before messageAdapter exists, as for chat rooms set up without a list; the
	 * refresh runs on the UI thread.
	 */
	private void refreshMessages() {
		if (null != this.messageAdapter) {
			this.runOnUiThread(new RefreshMessagesTask(this));
		}
	}

	/**
	 * Same guard and UI-thread posting as refreshMessages, but runs the ack refresh task.
	 */
	private void refreshAck() {
		if (null != this.messageAdapter) {
			this.runOnUiThread(new RefreshAckTask(this));
		}
	}

	/**
	 * Requires the SD card; CameraActivity answers under request code 0, whose URI path is then
	 * sent as an image.
	 */
	public void openCamera() {
		if (!StorageUtils.isSdcardAvailable()) {
			AppUtils.showToast(this, this.getResources().getString(
					R.string.device_no_camera));
		} else {
			Intent intent = new Intent(this, CameraActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Below API 19 uses ACTION_GET_CONTENT, from 19 ACTION_OPEN_DOCUMENT; both accept any MIME
	 * type and only openable items, and the result comes back as request 24.
	 */
	private void openFilePicker() {
		Intent intent = null;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
		} else {
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
		}
		this.startActivityForResult(intent, 24);
	}

	/**
	 * Below API 19 asks for any image content, from 19 picks from external media images; the
	 * result comes back as request 19 and is resolved by sendImageFromUri.
	 */
	public void openImagePicker() {
		Intent intent = null;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		this.startActivityForResult(intent, 19);
	}

	/**
	 * Any non-empty string is sent, whitespace included, and an empty one does nothing. The
	 * partner name is saved against chatId, the input box cleared and RESULT_OK set for the
	 * caller.
	 */
	protected void sendTextMessage(String content) {
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(Type.TXT);
			if (this.chatType == 2) {
				message.setChatType(ChatType.GroupChat);
			} else if (this.chatType == 3) {
				message.setChatType(ChatType.ChatRoom);
			}
			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);
			message.setReceipt(this.chatId);
			PreferenceUtils.saveUserName(this, this.chatId,
					this.friendName);
			this.conversation.addMessage(message);
			this.messageAdapter.refreshSelectLast();
			this.inputEdit.setText("");
			this.setResult(RESULT_OK);
		}
	}

	/**
	 * Returns silently when the file is missing; length must parse as an integer, and a bad value
	 * is caught so no message is added.
	 */
	protected void sendVoiceMessage(String filePath, String fileName,
			String length, boolean isResend) {
		if (!(new File(filePath).exists())) {
			return;
		}
		try {
			EMMessage message = EMMessage.createSendMessage(Type.VOICE);
			if (this.chatType == 2) {
				message.setChatType(ChatType.GroupChat);
			} else if (this.chatType == 3) {
				message.setChatType(ChatType.ChatRoom);
			}
			message.setReceipt(this.chatId);
			int len = Integer.parseInt(length);
			VoiceMessageBody body = new VoiceMessageBody(new File(filePath),
					len);
			message.addBody(body);
			PreferenceUtils.saveUserName(this, this.chatId,
					this.friendName);
			this.conversation.addMessage(message);
			this.messageAdapter.refreshSelectLast();
			this.setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The file is not checked here. Setting the adapter again before refreshSelectLast rebinds the
	 * list, as the video, location and file senders also do.
	 */
	protected void sendImageMessage(String imagePath) {
		String to = this.chatId;
		EMMessage message = EMMessage.createSendMessage(Type.IMAGE);
		if (this.chatType == 2) {
			message.setChatType(ChatType.GroupChat);
		} else if (this.chatType == 3) {
			message.setChatType(ChatType.ChatRoom);
		}
		message.setReceipt(to);
		ImageMessageBody body = new ImageMessageBody(new File(imagePath));
		message.addBody(body);
		this.conversation.addMessage(message);
		PreferenceUtils.saveUserName(this, this.chatId,
				this.friendName);
		this.messageList.setAdapter(this.messageAdapter);
		this.messageAdapter.refreshSelectLast();
		this.setResult(RESULT_OK);
	}

	/** 发送视频 */
	protected void sendVideoMessage(String filePath,String thumbPath,int time){
		// Nothing happens when the video file is missing; time is the whole-second duration from
		// onActivityResult and the body also carries the file length in bytes.
		File videoFile = new File(filePath);
		if(videoFile.exists()){
			try {
				EMMessage message = EMMessage.createSendMessage(Type.VIDEO);
				if (this.chatType == 2) {
					message.setChatType(ChatType.GroupChat);
				} else if (this.chatType == 3) {
					message.setChatType(ChatType.ChatRoom);
				}
				message.setReceipt(this.chatId);
				VideoMessageBody vBody = new VideoMessageBody(videoFile, thumbPath, time, videoFile.length());
				message.addBody(vBody);
				this.conversation.addMessage(message);
				PreferenceUtils.saveUserName(this, this.chatId,
						this.friendName);
				this.messageList.setAdapter(this.messageAdapter);
				this.messageAdapter.refreshSelectLast();
				this.setResult(RESULT_OK);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 图库获取图片后，发送
	 */
	protected void sendImageFromUri(Uri selectedImage) {
		// With a cursor, the path is the DATA column of the first row, and a null path or the
		// literal string "null" shows a centred toast. Without a cursor the URI path is used as a
		// file path and must exist.
		Cursor cursor = this.getContentResolver().query(selectedImage, null,
				null, null, null);
		String noPhoneMsg = this.getResources().getString(R.string.cant_find_pictures);
		if (cursor != null) {
			// 以媒体库方式
			cursor.moveToFirst();
			int columnIndex = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			cursor = null;
			if (picturePath == null
					|| picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, noPhoneMsg,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			this.sendImageMessage(picturePath);
		} else {
			// 其它方式
			File image = new File(selectedImage.getPath());
			if (!image.exists()) {
				Toast toast = Toast.makeText(this, noPhoneMsg,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			this.sendImageMessage(image.getAbsolutePath());
		}

	}

	/**
	 * send location message
	 */
	private void sendLocationMessage(double latitude, double longitude,
			String imagePath, String locationAddress) {
		// Built like the other senders, with a location body carrying the address and both
		// coordinates.
		EMMessage message = EMMessage.createSendMessage(Type.LOCATION);
		if (this.chatType == 2) {
			message.setChatType(ChatType.GroupChat);
		} else if (this.chatType == 3) {
			message.setChatType(ChatType.ChatRoom);
		}
		LocationMessageBody locBody = new LocationMessageBody(locationAddress,
				latitude, longitude);
		message.addBody(locBody);
		message.setReceipt(this.chatId);
		this.conversation.addMessage(message);
		this.messageList.setAdapter(this.messageAdapter);
		this.messageAdapter.refreshSelectLast();
		this.setResult(RESULT_OK);
	}

	/**
	 * Content URIs are resolved through the DATA column, file URIs through their path; any other
	 * scheme gives no path, so nothing is sent. Files over 10 * 1024 * 1024 = 10485760 bytes get a
	 * toast, while exactly 10485760 bytes is allowed.
	 */
	private void sendFileFromUri(Uri uri) {
		String filePath = null;
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = null;

			try {
				cursor = this.getContentResolver().query(uri, filePathColumn,
						null, null, null);
				int column_index = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					filePath = cursor.getString(column_index);
				}
			} catch (Exception e) {
				// Query failures, including a missing _data column, are printed and leave filePath
				// null.
				e.printStackTrace();
			}

		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			filePath = uri.getPath();
		}
		File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.exists()) {
			String fileNoFound = this.getResources().getString(R.string.File_does_not_exist);
			return;
		}
		if (file.length() > 10 * 1024 * 1024) {
			AppUtils.showToast(this, this.getResources().getString(
					R.string.The_file_is_not_greater_than));
			return;
		}

		// 创建一个文件消息
		EMMessage message = EMMessage.createSendMessage(Type.FILE);
		if (this.chatType == 2) {
			message.setChatType(ChatType.GroupChat);
		} else if (this.chatType == 3) {
			message.setChatType(ChatType.ChatRoom);
		}
		message.setReceipt(this.chatId);

		// add message body
		NormalFileMessageBody body = new NormalFileMessageBody(new File(filePath));
		message.addBody(body);
		this.conversation.addMessage(message);
		PreferenceUtils.saveUserName(this, this.chatId,
				this.friendName);
		this.messageList.setAdapter(this.messageAdapter);
		this.messageAdapter.refreshSelectLast();
		this.setResult(RESULT_OK);
	}

	/**
	 * retryPosition indexes the conversation; the message's status is set back to CREATE and the
	 * list is redrawn at that row.
	 */
	private void resendMessage() {
		EMMessage resendMessage = this.conversation
				.getMessage(retryPosition);
		resendMessage.status = EMMessage.Status.CREATE;
		this.messageAdapter.refreshSeekTo(retryPosition);
	}

	/**
	 * Swaps text input for the press-to-speak button, closes the keyboard and the more and emoji
	 * panels, and hides the tapped toggle view.
	 */
	public void setModeVoice(View view) {
		this.hideKeyboard();
		this.inputBar.setVisibility(View.GONE);
		this.morePanel.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		this.voiceLayout.setVisibility(View.VISIBLE);
		this.buttonSend.setVisibility(View.GONE);
		this.sendButton.setVisibility(View.VISIBLE);
		this.voiceTouchView.setVisibility(View.VISIBLE);
		this.emojiLayout.setVisibility(View.VISIBLE);
		this.keyboardButton.setVisibility(View.INVISIBLE);
		this.bottomBar.setVisibility(View.VISIBLE);
		this.expressionPanel.setVisibility(View.GONE);
	}

	/**
	 * Restores text input and focuses it; the more button shows when the box is empty and the send
	 * button when it holds text.
	 */
	public void setModeKeyboard(View view) {
		this.inputBar.setVisibility(View.VISIBLE);
		this.morePanel.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		this.keyboardLayout.setVisibility(View.VISIBLE);
		this.inputEdit.requestFocus();
		this.voiceTouchView.setVisibility(View.GONE);
		if (TextUtils.isEmpty(this.inputEdit.getText())) {
			this.sendButton.setVisibility(View.VISIBLE);
			this.buttonSend.setVisibility(View.GONE);
		} else {
			this.sendButton.setVisibility(View.GONE);
			this.buttonSend.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Asks for confirmation; RESULT_OK under request 2 then clears the history in
	 * onActivityResult.
	 */
	public void emptyHistory(View view) {
		String st = this.getResources().getString(R.string.sure_to_empty_this);
		Intent alertIntent = new Intent(this, AlertDialog.class);
		alertIntent.putExtra("titleIsCancel", true).putExtra("msg", st)
				.putExtra("cancel", true);
		this.startActivityForResult(alertIntent, 2);
	}

	/**
	 * Only for groups with an id; the settings screen answers as request 21, which refreshes the
	 * list in onActivityResult.
	 */
	public void toGroupDetails(View view) {
		if (this.chatType == 2) {
			if ((this.chatId != null)) {
				this.startActivityForResult(new Intent(
						this, ChatMsgSttingActivity.class).putExtra(
						"groupId", this.chatId), 21);
			}
		}
	}

	/**
	 * 显示或隐藏图标按钮页
	 * 
	 */
	public void toggleMore(View view) {
		// Three states: with the panel hidden it opens with the bottom bar; open on the emoji
		// pages it switches back to the bottom bar and restores the emoji button; open on the
		// bottom bar it closes.
		if (this.morePanel.getVisibility() == View.GONE) {
			EMLog.d("ChatActivity", "more gone");
			this.hideKeyboard();
			this.morePanel.setVisibility(View.VISIBLE);
			this.bottomBar.setVisibility(View.VISIBLE);
			this.expressionPanel.setVisibility(View.GONE);

		} else {
			if (this.expressionPanel.getVisibility() == View.VISIBLE) {
				this.expressionPanel.setVisibility(View.GONE);
				this.bottomBar.setVisibility(View.VISIBLE);
				this.emojiLayout.setVisibility(View.VISIBLE);
				this.keyboardButton.setVisibility(View.INVISIBLE);
			} else {
				this.morePanel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 点击文字输入框
	 * 
	 */
	public void editClick(View view) {
		// Scrolls to the last row; an open more panel is closed and the emoji toggle restored.
		this.messageList.setSelection(this.messageList.getCount() - 1);
		if (this.morePanel.getVisibility() == View.VISIBLE) {
			this.morePanel.setVisibility(View.GONE);
			this.emojiLayout.setVisibility(View.VISIBLE);
			this.keyboardButton.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onLoadMore() {
		// Pulling for older messages always shows the "no more data" toast, then
		// LoadingDismissTask is posted to run after one second.
		Toast.makeText(instance, "没有更多数据", Toast.LENGTH_SHORT).show();
		new Handler().postDelayed(new LoadingDismissTask(this), 1000);
	}

	/**
	 * Page 1 holds reslist[0, 20), page 2 the rest, and each ends with a delete_expression cell.
	 * With 35 names, page 1 has 20 emoji plus delete (21 cells), page 2 has 15 plus delete (16).
	 * Any other index gives only the delete cell; reslist needs at least 20 names.
	 */
	private View createExpressionPage(int index) {
		View view = View.inflate(this, R.layout.expresssion_c, null);
		ExpandGridView gridview = (ExpandGridView) view
				.findViewById(R.id.gridview_s);
		List<String> list = new ArrayList<String>();
		if (index == 1) {
			list.addAll(this.reslist.subList(0, 20));
		} else if (index == 2) {
			list.addAll(this.reslist.subList(20, this.reslist.size()));
		}
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this,
				1, list);
		gridview.setAdapter(expressionAdapter);
		gridview.setOnItemClickListener(new SmileItemClickListener(this, expressionAdapter));
		return view;
	}

	// 初始化页面组件
	protected void initViews() {
		// readIntent relies on every field bound here, so this must run first.
		this.recordingView = this.findViewById(R.id.recording_container);
		this.iconView = (ImageView) this.findViewById(R.id.two_code_icon);
		this.hintText = (TextView) this.findViewById(R.id.two_code_hint);
		this.messageList = (ListView) this.findViewById(R.id.rl_chatlistview);
		this.inputEdit = (PasteEditText) this.findViewById(R.id.et_sendmessage);// 文本输入框
		this.voiceLayout = this.findViewById(R.id.rl_voice_button);
		this.inputBar = (RelativeLayout) this.findViewById(R.id.input_bar);
		this.keyboardLayout = this.findViewById(R.id.rl_keyboard_button);
		this.buttonSend = this.findViewById(R.id.btn_send);
		this.voiceTouchView = this.findViewById(R.id.btn_press_to_speak);// 按住说话（给它设置touch事件）
		this.expressionViewpager = (ViewPager) this
				.findViewById(R.id.expression_viewpager);
		this.expressionPanel = (LinearLayout) this
				.findViewById(R.id.expression_panel);
		this.transferBar = (LinearLayout) this
				.findViewById(R.id.layout_transfer_tip);
		this.bottomBar = (LinearLayout) this.findViewById(R.id.bottom_bar);
		this.locationImgview = (ImageView) this
				.findViewById(R.id.location_img_btn);
		this.emojiLayout = (ImageView) this.findViewById(R.id.emoji);
		this.keyboardButton = (ImageView) this.findViewById(R.id.keyboard);
		this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		this.leftContainer = (RelativeLayout) this
				.findViewById(R.id.container_left);
		this.popupAnchor = (RelativeLayout) this
				.findViewById(R.id.container_remove);
		// sendButton is the more button btn_more while buttonSend is btn_send; setModeKeyboard
		// shows one or the other.
		this.sendButton = (Button) this.findViewById(R.id.btn_more);
		this.emojiLayout.setVisibility(View.VISIBLE);
		this.keyboardButton.setVisibility(View.INVISIBLE);

		this.morePanel = this.findViewById(R.id.more);

		this.inputBar.setBackgroundResource(R.drawable.input_bar_bg_normal);

		this.audioChatBtn = (ImageView) this.findViewById(R.id.audio_chat_btn);
		this.videoChatBtn = (ImageView) this.findViewById(R.id.video_chat_btn);
		this.morePatientButton = (ImageView) this
				.findViewById(R.id.ImageView_story);
		this.headerImage = (ImageView) this.findViewById(R.id.ImageView_icon);
		this.textTitle = (TextView) this.findViewById(R.id.textview_title);

		this.transferLayout = (LinearLayout) this
				.findViewById(R.id.layout_transfer);
		this.transferImage = (ImageView) this
				.findViewById(R.id.ImageView_transfer);

		this.morePatientButton.setOnClickListener(this);
		this.transferLayout.setOnClickListener(this);
		this.transferImage.setOnClickListener(this);

		// 表情list
		this.reslist = this.createEmojiNames(35);
		// 初始化表情viewpager
		List<View> views = new ArrayList<View>();

		// 初始化表情资源
		this.expressionDrawables = new Drawable[] {
				this.getResources().getDrawable(R.drawable.ee_1),
				this.getResources().getDrawable(R.drawable.ee_2),
				this.getResources().getDrawable(R.drawable.ee_3),
				this.getResources().getDrawable(R.drawable.ee_4),
				this.getResources().getDrawable(R.drawable.ee_5),
				this.getResources().getDrawable(R.drawable.ee_6),
				this.getResources().getDrawable(R.drawable.ee_7),
				this.getResources().getDrawable(R.drawable.ee_8),
				this.getResources().getDrawable(R.drawable.ee_9),
				this.getResources().getDrawable(R.drawable.ee_10),
				this.getResources().getDrawable(R.drawable.ee_11),
				this.getResources().getDrawable(R.drawable.ee_12),
				this.getResources().getDrawable(R.drawable.ee_13),
				this.getResources().getDrawable(R.drawable.ee_14), };
		// reslist must already hold the emoji names when these pages are built.
		View gv1 = this.createExpressionPage(1);
		View gv2 = this.createExpressionPage(2);
		views.add(gv1);
		views.add(gv2);
		this.expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
		this.inputBar.requestFocus();
		// The recorder is given this screen's handler.
		this.recorder = new VoiceRecorder(this.handler);
		// 按住说话监听器
		this.voiceTouchView.setOnTouchListener(new VoiceRecordTouchListener(this));
		this.inputEdit.setOnFocusChangeListener(new FocusBackgroundListener(this));
		this.inputEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChatActivity.this.morePanel.setVisibility(View.GONE);
				ChatActivity.this.expressionPanel.setVisibility(View.GONE);
				// Chat rooms skip the reset because their conversation is not set in readIntent.
				if (ChatActivity.this.chatType != 3) {
					// 给它设置未读消息为已读
					ChatActivity.this.conversation.resetUnsetMsgCount();
				}
			}
		});
		// 监听文字框
		this.inputEdit.addTextChangedListener(new InputTextWatcher(this));
		// 初始化SwipeRefreshLayout
		this.refreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.id_swiperefreshlayout);
		this.refreshLayout.setOnLoadListener(this);
		this.refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_purple, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// BOTH lets the list be pulled from either end; onLoadMore and PullRefreshListener are the
		// two listeners.
		this.refreshLayout.setMode(Mode.BOTH);
		this.refreshLayout.setLoadNoFull(false);
		this.refreshLayout
				.setOnRefreshListener(new PullRefreshListener(this));
	}

	/**
	 * 生成表情名称
	 * 
	 * @param n
	 * @return
	 */
	public List<String> createEmojiNames(int n) {
		// Names run from ee_1 to ee_n, and n of 0 or less gives an empty list. Example: n = 3
		// gives ee_1, ee_2, ee_3.
		List<String> nameList = new ArrayList<String>();
		for (int i = 1; i <= n; i++) {
			nameList.add("ee_" + i);
		}
		return nameList;
	}

	/**
	 * Clears the static instance and removes the group and room listeners registered during setup;
	 * a listener that was never created is skipped by its null check.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChatActivity.this.isActive = false;
		instance = null;
		if (this.groupRemoveListener != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(this.groupRemoveListener);
		}
		if (this.roomChangeListener != null) {
			EMChatManager.getInstance().removeChatRoomChangeListener(this.roomChangeListener);
		}
	}

	/**
	 * Pairs with onStop: pushes this screen onto the SDK helper and registers for new, offline,
	 * delivery-ack and read-ack events, which onStop undoes. It also re-enables both call buttons
	 * and refreshes the list, picking up changes made while another screen was in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (this.group != null) {
			((TextView) this.findViewById(R.id.textview_title))
					.setText(this.group.getGroupName());
		}
		this.audioChatBtn.setEnabled(true);
		this.videoChatBtn.setEnabled(true);
		if (this.messageAdapter != null) {
			this.messageAdapter.refresh();
		}
		((DefaultHXSDKHelper) DefaultHXSDKHelper.getInstance()).pushActivity(this);
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] {EMNotifierEvent.Event.EventNewMessage, 
						EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck });
	}

	@Override
	protected void onStop() {
		EMChatManager.getInstance().unregisterEventListener(this);
		((DefaultHXSDKHelper) DefaultHXSDKHelper.getInstance())
				.popActivity(this);
		super.onStop();
	}

	/**
	 * Releases the wake lock if held, stops any voice playback, and discards a recording in
	 * progress; any exception from the recorder is ignored.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (this.wakeLock.isHeld()) {
			this.wakeLock.release();
		}
		if (VoicePlayClickListener.isPlaying
				&& VoicePlayClickListener.currentPlayListener != null) {
			// 停止语音播放
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}

		try {
			// 停止录音
			if (this.recorder.isRecording()) {
				this.recorder.discardRecording();
				this.recordingView.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Skips when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN or when nothing has
	 * focus.
	 */
	protected void hideKeyboard() {
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (this.getCurrentFocus() != null)
				this.manager.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 移入黑名单
	 * 
	 * @param username
	 */
	private void blacklist(final String username) {
		// 加入到黑名单
		final ProgressDialog pd = new ProgressDialog(this);
		// The dialog cannot be dismissed by an outside touch; it goes to BlockUserTask with the
		// user name on a new thread.
		pd.setMessage(this.getString(R.string.be_in_the_blacklist));
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new BlockUserTask(this, username, pd)).start();

	}

	/**
	 * <p>
	 * Title: back
	 * </p>
	 * <p>
	 * Description: 返回
	 * </p>
	 * 
	 * @param view
	 */
	public void back(View view) {
		// Unregisters from events at once instead of waiting for onStop. Rooms are left and
		// closed; groups clear the task back to HomeActivity or the group list according to
		// fromHomeFragment; any other type just finishes.
		EMChatManager.getInstance().unregisterEventListener(this);
		if (this.chatType == 3) {
			EMChatManager.getInstance().leaveChatRoom(this.chatId);
			this.finish();
		}
		if (this.chatType == 2) {
			if (this.fromHomeFragment) {
				Intent intent = new Intent(this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intent);
				this.finish();
			} else {
				Intent intent = new Intent(this,
						ContactDoctorGroupListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intent);
				this.finish();
			}

		} else {
			this.finish();
		}
	}

	/**
	 * <p>
	 * Title: onBackPressed
	 * </p>
	 * <p>
	 * Description: 返回
	 * </p>
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// The first press only closes an open more panel; otherwise the default back handling runs
		// and a chat room is left afterwards.
		if (this.morePanel.getVisibility() == View.VISIBLE) {
			this.morePanel.setVisibility(View.GONE);
			this.emojiLayout.setVisibility(View.VISIBLE);
			this.keyboardButton.setVisibility(View.INVISIBLE);
		} else {
			super.onBackPressed();
			if (this.chatType == 3) {
				EMChatManager.getInstance().leaveChatRoom(this.chatId);
			}
		}
	}

	/**
	 * <p>
	 * Title: onNewIntent
	 * </p>
	 * <p>
	 * Description: 切换对话
	 * </p>
	 * 
	 * @param intent
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// 点击notification bar进入聊天页面，保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// A notification tap reuses this screen only for the same userId; for another id this
		// screen finishes and a new one starts with the incoming intent.
		if (this.chatId.equals(username))
			super.onNewIntent(intent);
		else {
			this.finish();
			this.startActivity(intent);
		}

	}

	/**
	 * 转发消息
	 * 
	 * @param forward_msg_id
	 */
	protected void forwardMessage(String forward_msg_id) {
		// Only text and image messages are forwarded and other types are ignored; an image is sent
		// from its stored local path when there is one. If the original came from a chat room,
		// that room is left afterwards.
		EMMessage forward_msg = EMChatManager.getInstance().getMessage(
				forward_msg_id);
		EMMessage.Type type = forward_msg.getType();
		switch (type) {
		case TXT:
			// 获取消息内容，发送消息
			String content = ((TextMessageBody) forward_msg.getBody())
					.getMessage();
			ChatActivity.this.sendTextMessage(content);
			break;
		case IMAGE:
			// 发送图片
			String filePath = ((ImageMessageBody) forward_msg.getBody())
					.getLocalUrl();
			if (filePath != null) {
				File file = new File(filePath);
				if (!file.exists()) {
					// 文件不存在，不做处理
				}
				ChatActivity.this.sendImageMessage(filePath);
			}
			break;
		default:
			break;
		}
		if (forward_msg.getChatType() == EMMessage.ChatType.ChatRoom) {
			EMChatManager.getInstance().leaveChatRoom(forward_msg.getTo());
		}

	}

	/**
	 * onEvent compares incoming conversation ids with this to decide whether the open list
	 * refreshes.
	 */
	public String getChatId() {
		return this.chatId;
	}

	public ListView getMessageList() {
		return this.messageList;
	}

	/** 发送快捷病历 **/
	protected void sendCaseMessage(String caseId, String patientId,
			String patientName, String diseaseDescription) {
		// The record travels as an empty text message whose attributes carry the body type,
		// description, record id, sender openId and name, and the owning patient's id and name.
		EMMessage message = EMMessage.createSendMessage(Type.TXT);// 文本信息
		if (this.chatType == 2) {
			message.setChatType(ChatType.GroupChat);
		} else if (this.chatType == 3) {
			message.setChatType(ChatType.ChatRoom);
		}
		TextMessageBody txtBody = new TextMessageBody("");
		message.addBody(txtBody);
		message.setReceipt(this.chatId);
		// 扩展属性，病历信息
		message.setAttribute("mdtMessageBodyType",
				MDTMessageBodyType.CASEMESSAGE.getValue());
		message.setAttribute("mdtMedicalRecordDescription", diseaseDescription);
		// 发送者
		String senderId = AppUtils.getPreference("openId");
		String senderName = AppUtils.getPreference("userName");
		message.setAttribute("mdtSenderId", senderId);
		message.setAttribute("mdtMedicalRecordId", caseId);
		message.setAttribute("mdtSender", senderName);
		// 病历所属患者的id、姓名
		message.setAttribute("mdtMedicalRecordOwnerId", patientId);
		message.setAttribute("mdtMedicalRecordOwnerName", patientName);
		PreferenceUtils.saveUserName(this, this.chatId,
				this.friendName);
		this.conversation.addMessage(message);// 保存到数据库
		this.messageAdapter.refreshSelectLast();
		this.inputEdit.setText("");
		this.setResult(RESULT_OK);
	}

	/**
	 * The height is measured from every item before the window is created; the popup is focusable,
	 * closes on outside touch, and sits offset by the anchor's width plus 50 px.
	 */
	protected void showPopupMenu() {
		ListView listView = this.createPopupList();
		this.measurePopupHeight(listView);
		listView.measure(0, 0);
		this.popupWindow = new PopupWindow(listView,
				listView.getMeasuredWidth(), this.popupHeight);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.showAsDropDown(this.popupAnchor,
				this.popupAnchor.getWidth() + 50, 0);
	}

	/**
	 * Menu items come from MenuAdapter and clicks go to MenuItemClickListener; the list wraps its
	 * content in both directions.
	 */
	protected ListView createPopupList() {
		ListView listView = new ListView(this);
		listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		listView.setFastScrollEnabled(false);
		listView.setAdapter(new MenuAdapter(this));
		listView.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.menu_pop_bg));
		listView.setOnItemClickListener(new MenuItemClickListener(this));
		return listView;
	}

	/**
	 * Sums the measured height of each item plus one divider between each pair. Example: three
	 * items of 40 px and a 2 px divider give 120 + 2 * 2 = 124.
	 */
	private void measurePopupHeight(ListView listView) {
		int height = 0;
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			View itemView = listView.getAdapter().getView(i, null, listView);
			itemView.measure(0, 0);
			height += itemView.getMeasuredHeight();
		}
		this.popupHeight = height
				+ (listView.getDividerHeight() * (listView.getCount() - 1));
	}

	/**
	 * Records a local notice that the department named in mdtDepartmentName accepted the hospital
	 * application, saved as a sent, successful message from this user to the conversation id, with
	 * a random UUID as its id.
	 */
	private void handleHospitalMessage(EMMessage message) {
		String doctorEasemobId = message.getStringAttribute(
				"mdtConversationId", "");
		String doctorName = message.getStringAttribute("mdtDepartmentName", "");
		String outHospitalId = message.getStringAttribute("hospitalApplyId", "");
		EMMessage text = EMMessage.createReceiveMessage(Type.TXT);
		text.addBody(new TextMessageBody(doctorName + "已接受您的住院申请,现在可以聊天了"));
		text.setChatType(ChatType.Chat);
		text.setFrom(AppUtils.getPreference("easemobUserName"));
		text.setTo(doctorEasemobId);
		text.status = EMMessage.Status.SUCCESS;
		text.setMsgId(UUID.randomUUID().toString());
		text.direct = EMMessage.Direct.SEND;
		PreferenceUtils.saveUserName(this, doctorEasemobId,
				doctorName);
		EMChatManager.getInstance().saveMessage(text);

		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(doctorEasemobId);
		// An existing non-empty conversation gets an ext field JSON marking it as a translation
		// conversation, with the hospital application id as transferId and the agreed status.
		if (conversation != null
				&& conversation.getAllMessages().size() > 0) {
			Gson gson = new Gson();
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("conversationType", MDTConversationType.MDTConversationTypeTranslation
							.getValue() + "");
			hashMap.put("doctoreasonobId", message.getFrom());
			hashMap.put("doctorName", doctorName);
			hashMap.put("transferId", outHospitalId);
			hashMap.put("transferStatus", TypeEnum.AGREETRANSFER.getValue()
					+ "");
			String a = gson.toJson(hashMap);
			conversation.setExtField(a);
		}

		// The incoming message is added after the notice, and the tone is played for the notice.
		conversation.addMessage(message);
		HXSDKHelper.getInstance().getNotifier()
				.viberateAndPlayTone(text);
	}

}
