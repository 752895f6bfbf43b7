/*
 * Runs the home screen: a bottom bar of four tabs swaps fragments in R.id.fragment_content, and a
 * header bar shows either a title or doctor/patient sub-tabs. onCreate reads intent extras,
 * registers the Easemob contact, connection, group and command listeners, builds the views, then
 * routes a numeric push type to a tab and a detail screen. onEvent files incoming custom
 * single-chat messages into their MDT conversation and applies group-change payloads to local
 * group data through ContactDao. Badge counters live in fields and are mirrored to preferences so
 * they survive restarts, and the static activeInstance lets other classes reach the live activity.
 */
package cn.telveno.doctor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.application.BaseApplication;
import cn.telveno.doctor.base.BaseFragment;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.contact.ContactDao;
import cn.telveno.doctor.contact.ConversationDao;
import cn.telveno.doctor.contact.UserDao;
import cn.telveno.doctor.entity.DeleteGroupMember;
import cn.telveno.doctor.entity.Doctor;
import cn.telveno.doctor.entity.InviteMessage;
import cn.telveno.doctor.entity.MDTConversationType;
import cn.telveno.doctor.entity.MDTGroupChatChangeType;
import cn.telveno.doctor.entity.MDTMessageBodyType;
import cn.telveno.doctor.entity.NewGroupMember;
import cn.telveno.doctor.entity.Patient;
import cn.telveno.doctor.entity.TypeEnum;
import cn.telveno.doctor.entity.User;
import cn.telveno.doctor.fragment.DoctorFragment;
import cn.telveno.doctor.fragment.FindFragment;
import cn.telveno.doctor.fragment.FragmentFactory;
import cn.telveno.doctor.fragment.PatientFragment;
import cn.telveno.doctor.manager.CustomerMessageManager;
import cn.telveno.doctor.manager.DefaultHXSDKHelper;
import cn.telveno.doctor.manager.HXSDKHelper;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.LogUtils;
import cn.telveno.doctor.utils.PreferenceUtils;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.HanziToPinyin;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Home界面
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, EMEventListener{

	private TextView titleView = null;
	private TextView doctorTab = null;
	private TextView patientTab = null;
	private RelativeLayout moreButton = null;
	/**
	 * Built in code rather than inflated: initMainViews adds it to the title bar, sizes it from
	 * the screen width and centres it at the bottom; every tab switch resets its background to
	 * img_mdt_none.
	 */
	ImageView addButton = null;
	private LinearLayout groupTabsLayout = null;
	private RelativeLayout moreAnchor = null;
	private PopupWindow popupWindow = null;
	/**
	 * Pixel height handed to the PopupWindow, recomputed by measurePopupHeight before each showing
	 * as the item heights plus the dividers between them.
	 */
	private int popupHeight = 0;
	// tabs
	private RelativeLayout homeTab = null;
	private RelativeLayout contactTab = null;
	private RelativeLayout workTab = null;
	private RelativeLayout meTab = null;
	private TextView tabText1 = null;
	private TextView tabText2 = null;
	private TextView tabText3 = null;
	private TextView tabText4 = null;
	private TextView tabTextExtra = null;;
	private TextView meBadgeView = null;
	private ImageView tabIcon1 = null;
	private ImageView tabIcon2 = null;
	private ImageView tabIcon3 = null;
	private ImageView tabIcon4 = null;;

	private TextView friendBadgeView = null;
	private TextView totalBadgeView = null;
	String[] tabTitles = null;

	private FragmentManager fragmentManager = null;
	/**
	 * Replaced by a fresh beginTransaction() before each replace, because a transaction that has
	 * already been committed cannot be committed again.
	 */
	private FragmentTransaction fragmentTransaction = null;
	/**
	 * Set in initMainViews and returned by getInstance; it is null before the first onCreate
	 * finishes building views and after the instance it points at is destroyed.
	 */
	public static HomeActivity activeInstance = null;
	/**
	 * Taken from the boolean "ContactFragment" extra; when true, initMainViews opens the contact
	 * tab through performClick instead of loading the first fragment.
	 */
	private boolean showContacts = false;
	/** 当前选中的tab */
	private int currentTab;
	/** 首次启动联系人，标识 */
	private boolean firstContactFlag = false;

	// pop item的跳转intent
	private Intent popupIntent = null;

	/**
	 * Raw "isJpush" extra. handlePushIntent runs Integer.parseInt on it when it is non-empty, so a
	 * non-numeric value throws NumberFormatException there.
	 */
	private String jpushType;

	/**
	 * Created in onCreate before any listener is registered; onEvent uses it to rename groups and
	 * to add, remove or reassign group members in local storage.
	 */
	ContactDao conversationHelper;
	/**
	 * Persists invite messages in saveInviteMessage; created in initMainViews.
	 */
	ConversationDao inviteManager;
	UserDao pageHelper;

	/**
	 * Both builders are created lazily on the first dialog and reused after that, with title,
	 * message and button set again on each call.
	 */
	AlertDialog.Builder conflictBuilder;
	AlertDialog.Builder removedBuilder;

	/**
	 * While either dialog flag is true, registerActivityListeners skips the unread check and the
	 * SDK's activityResumed call.
	 */
	public boolean conflictDialogShown = false;
	private boolean removedDialogShown = false;

	int inviteState = 0;
	int[] tabIconResIds = { R.drawable.ic_popup_add_friend, R.drawable.ic_popup_add_friend, R.drawable.ic_popup_group_manage, R.drawable.ic_popup_help };

	/**
	 * The extras are read first because initMainViews uses showContacts and handlePushIntent uses
	 * jpushType. handlePushIntent runs last, since selectTab needs the tab views and
	 * fragmentManager that initMainViews sets up. If the extras ask for both, the contact tab is
	 * clicked first and the push routing runs after it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			jpushType = intent.getStringExtra("isJpush");
			showContacts = intent.getBooleanExtra("ContactFragment", false);
		}

		// Read by isActivityAlive; it stays true until onDestroy, whatever the visibility.
		isActive = true;
		// Must exist before the listeners are registered, because onEvent dereferences it for
		// every group message.
		conversationHelper = new ContactDao(this);
		initListeners();
		// The same registration runs again from onResume, so on a cold start the activity is
		// pushed onto the SDK helper and registered for events in both callbacks.
		registerActivityListeners();
		initMainViews();
		handlePushIntent();
	}

	/**
	 * 设置联系人，群聊监听
	 */
	private void initListeners() {
		// 设置联系人变动监听
		EMContactManager.getInstance().setContactListener(
				new HomeContactListener(this));
		// Kept in a field so that onDestroy can remove exactly this instance from the chat
		// manager.
		connectionListener = new HomeConnectionListener(this);
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		groupChangeListener = new HomeGroupChangeListener(
				this);
		EMGroupManager.getInstance().addGroupChangeListener(
				groupChangeListener);
		// A separate listener, distinct from the activity, that receives only new command
		// messages; onStop unregisters the activity itself but leaves this one registered until
		// onDestroy.
		cmdEventListener = new HomeEventListener(this);
		EMChatManager.getInstance().registerEventListener(
				cmdEventListener,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewCMDMessage });
	}

	/**
	 * 初始化Main相关的View
	 */
	private void initMainViews() {
		// Badge counts are restored from preferences before any view exists; incrementBadge and
		// clearBadge write them back under the same four keys.
		onlineCount = PreferenceUtils.getInt(
				HomeActivity.this, "online_num", 0);
		addCount = PreferenceUtils.getInt(
				HomeActivity.this, "add_num", 0);
		transferCount = PreferenceUtils
				.getInt(HomeActivity.this, "trans_num", 0);
		friendCount = PreferenceUtils.getInt(
				HomeActivity.this, "friend_num", 0);

		// Must come before every findViewById below, including the ones in initHeaderViews.
		setContentView(R.layout.activity_home);

		activeInstance = this;

		// Fills titleView, doctorTab, patientTab, moreButton, groupTabsLayout and moreAnchor,
		// which the click-listener setup below dereferences.
		initHeaderViews();

		inviteManager = new ConversationDao(this);
		pageHelper = new UserDao(this);

		tabIcon1 = (ImageView) findViewById(R.id.tab_tongwai_icon);
		tabIcon2 = (ImageView) findViewById(R.id.tab_contact_icon);
		tabIcon3 = (ImageView) findViewById(R.id.tab_work_icon);
		tabIcon4 = (ImageView) findViewById(R.id.tab_me_icon);
		tabText1 = (TextView) findViewById(R.id.tab_tongwai_text);
		tabText2 = (TextView) findViewById(R.id.tab_contact_text);
		tabText3 = (TextView) findViewById(R.id.tab_work_text);
		tabText4 = (TextView) findViewById(R.id.tab_me_text);
		tabTextExtra = (TextView) findViewById(R.id.tabText_extra);
		friendBadgeView = (TextView) findViewById(R.id.contact_badge);
		totalBadgeView = (TextView) findViewById(R.id.work_badge);
		meBadgeView = (TextView) findViewById(R.id.me_badge);

		homeTab = (RelativeLayout) findViewById(R.id.tab_page_tongwai);
		contactTab = (RelativeLayout) findViewById(R.id.tab_page_contact);
		workTab = (RelativeLayout) findViewById(R.id.tab_page_work);
		meTab = (RelativeLayout) findViewById(R.id.tab_page_me);

		final RelativeLayout relayoutTitle = (RelativeLayout) findViewById(R.id.title_bar);
		addButton = new ImageView(HomeActivity.this);
		addButton.setBackgroundResource(R.mipmap.img_mdt_none);
		addButton.setClickable(true);
		final RelativeLayout.LayoutParams layoutvc = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The button is square at one seventh of the width with integer division: a 1080 px wide
		// screen gives 1080 / 7 = 154 px per side.
		int screenWidth = AppUtils.getScreenWidth();
		layoutvc.width = screenWidth / 7;
		layoutvc.height = screenWidth / 7;
		// Layout params take pixels, so this margin is 12 px on any density.
		layoutvc.bottomMargin = 12;
		layoutvc.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutvc.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addButton.setLayoutParams(layoutvc);
		relayoutTitle.addView(addButton);

		addButton.setOnClickListener(new HomeAddButtonListener(this));
		tabTitles = getResources().getStringArray(R.array.common_tab_titles);

		this.fragmentManager = getSupportFragmentManager();
		// This first transaction is used only by the else branch below; the performClick path
		// begins its own transaction in onClick.
		this.fragmentTransaction = fragmentManager.beginTransaction();
		this.homeTab.setOnClickListener(this);
		this.contactTab.setOnClickListener(this);
		this.workTab.setOnClickListener(this);
		this.meTab.setOnClickListener(this);
		this.titleView.setOnClickListener(this);
		this.doctorTab.setOnClickListener(this);
		this.patientTab.setOnClickListener(this);
		this.moreButton.setOnClickListener(this);
		// The work-tab badge shows the sum of the three counters: online 2, add 1 and transfer 0
		// display "3". If all three are zero, the view is left in its layout state.
		if (onlineCount > 0 || addCount > 0 || transferCount > 0) {
			totalBadgeView.setVisibility(View.VISIBLE);
			totalBadgeCount = onlineCount + addCount + transferCount;
			totalBadgeView.setText(totalBadgeCount + "");
		}
		
		 // The friend badge is kept apart from the work-tab total and shows friendCount alone.
		 if (friendCount > 0 ) {
			friendBadgeView.setVisibility(View.VISIBLE);
			friendBadgeCount=friendCount;
			friendBadgeView.setText(friendCount + "");
		}
		// performClick calls onClick synchronously, so the contact tab's full setup, including the
		// one-time guide dialog, runs inside onCreate.
		if (showContacts) {
			contactTab.performClick();
		} else {
			// Default start: the sub-tab strip is hidden and fragment 0 is shown under tag
			// "fragment01", the same tag onClick and selectTab(0) use.
			groupTabsLayout.setVisibility(View.GONE);
			BaseFragment fragment = FragmentFactory.getFragment(0);
			this.fragmentTransaction.replace(R.id.fragment_content, fragment,
					"fragment01");
			// commitAllowingStateLoss lets the commit proceed even after instance state has been
			// saved, at the cost of the change being lost if the activity is recreated.
			this.fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Only valid after setContentView(R.layout.activity_home); every lookup here returns null
	 * otherwise.
	 */
	private void initHeaderViews() {
		this.titleView = (TextView) findViewById(R.id.title_bar_title);
		this.doctorTab = (TextView) findViewById(R.id.tab_doctor);
		this.patientTab = (TextView) findViewById(R.id.tab_patient);
		this.moreButton = (RelativeLayout) findViewById(R.id.tab_more);
		this.groupTabsLayout = (LinearLayout) findViewById(R.id.group_tab);
		this.moreAnchor = (RelativeLayout) findViewById(R.id.icon_add);
	}

	/**
	 * 处理推送消息跳转
	 */
	private void handlePushIntent() {
		// Runs once, from onCreate; an absent or empty extra leaves the screen as initMainViews
		// set it up.
		if (!TextUtils.isEmpty(jpushType)) {
			int mdtJpushType = Integer.parseInt(jpushType);
			Intent startActivityIntent = null;

			// Codes 100 and 103 open OnlineConstactActivity with isWhere "1" and the address-list
			// URL; 200 to 202 open TransferActivity; 300 to 302 open FriendAuditActivity; 400
			// opens OnlineConstactActivity with isWhere "2" and the online-consultation URL. Other
			// values change nothing.
			switch (mdtJpushType) {
			case 100:
				// selectTab(2) sets currentTab to 3 and loads fragment index 2 under tag
				// "fragment03".
				selectTab(2);
				// A live instance of the target screen is finished first, so the activity started
				// next is a fresh one that reads these extras.
				if (OnlineConstactActivity.getInstance() != null
						&& OnlineConstactActivity.getInstance().isActive()) {
					OnlineConstactActivity.getInstance().finish();
				}
				startActivityIntent = new Intent(this,
						OnlineConstactActivity.class);
				startActivityIntent.putExtra("isWhere", "1");
				startActivityIntent.putExtra("requestUrl",
						ApiUrls.addrListUrl);
				startActivityIntent.putExtra("isJpush", jpushType);
				startActivity(startActivityIntent);
				break;
			case 103:
				selectTab(2);
				if (OnlineConstactActivity.getInstance() != null
						&& OnlineConstactActivity.getInstance().isActive()) {
					OnlineConstactActivity.getInstance().finish();
				}
				startActivityIntent = new Intent(this,
						OnlineConstactActivity.class);
				startActivityIntent.putExtra("isWhere", "1");
				startActivityIntent.putExtra("requestUrl",
						ApiUrls.addrListUrl);
				startActivityIntent.putExtra("isJpush", jpushType);
				startActivity(startActivityIntent);
				break;
			case 200:
				selectTab(2);
				if (TransferActivity.getInstance() != null
						&& TransferActivity.getInstance().isActive()) {
					TransferActivity.getInstance().finish();
				}
				startActivityIntent = new Intent(this,
						TransferActivity.class);
				// Sends the parsed number back as text, so a padded value is normalised: "0200"
				// parses to 200 and is sent as "200".
				startActivityIntent.putExtra("isJpush", mdtJpushType + "");
				startActivity(startActivityIntent);
				break;
			case 201:
				selectTab(2);
				if (TransferActivity.getInstance() != null
						&& TransferActivity.getInstance().isActive()) {
					TransferActivity.getInstance().finish();
				}
				startActivityIntent = new Intent(this,
						TransferActivity.class);
				startActivityIntent.putExtra("isJpush", mdtJpushType + "");
				startActivity(startActivityIntent);
				break;
			case 202:
				selectTab(2);
				if (TransferActivity.getInstance() != null
						&& TransferActivity.getInstance().isActive()) {
					TransferActivity.getInstance().finish();
				}
				startActivityIntent = new Intent(this,
						TransferActivity.class);
				startActivityIntent.putExtra("isJpush", mdtJpushType + "");
				startActivity(startActivityIntent);
				break;
			case 300:
				// Push codes 300 to 302 switch tabs only when a contact sub-tab is current: 2
				// reloads the doctor list via selectTab(1), and 5 reloads the patient list via
				// selectTab(5). Launched with ContactFragment=true and isJpush "300", performClick
				// has already set currentTab to 2, so the doctor list is loaded a second time.
				if (currentTab == 2) {
					selectTab(1);
				} else if (currentTab == 5) {
					selectTab(5);
				}
				if (FriendAuditActivity.getInstance() != null
						&& FriendAuditActivity.getInstance().isActive()) {
					FriendAuditActivity.getInstance().finish();
				}
				startActivity(new Intent(this, FriendAuditActivity.class));
				break;
			case 301:
				if (currentTab == 2) {
					selectTab(1);
				} else if (currentTab == 5) {
					selectTab(5);
				}
				if (FriendAuditActivity.getInstance() != null
						&& FriendAuditActivity.getInstance().isActive()) {
					FriendAuditActivity.getInstance().finish();
				}
				startActivity(new Intent(this, FriendAuditActivity.class));
				break;
			case 302:
				if (currentTab == 2) {
					selectTab(1);
				} else if (currentTab == 5) {
					selectTab(5);
				}
				if (FriendAuditActivity.getInstance() != null
						&& FriendAuditActivity.getInstance().isActive()) {
					FriendAuditActivity.getInstance().finish();
				}
				startActivity(new Intent(this, FriendAuditActivity.class));
				break;
			case 400:
				selectTab(2);
				if (OnlineConstactActivity.getInstance() != null
						&& OnlineConstactActivity.getInstance().isActive()) {
					OnlineConstactActivity.getInstance().finish();
				}
				startActivityIntent = new Intent(this,
						OnlineConstactActivity.class);
				startActivityIntent.putExtra("requestUrl",
						ApiUrls.onlineConsultationListUrl);
				// Same screen as codes 100 and 103, but with isWhere "2" and a different request
				// URL.
				startActivityIntent.putExtra("isWhere", "2");
				startActivityIntent.putExtra("isJpush", jpushType);
				startActivity(startActivityIntent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Button的点击事件.
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// A new transaction is begun on every click, including the "more" button, which commits
		// nothing.
		this.fragmentTransaction = fragmentManager.beginTransaction();
		switch (v.getId()) {
		// Home tab: currentTab 1, title shown and sub-tabs hidden, fragment 0 under "fragment01".
		case R.id.tab_page_tongwai:
			this.currentTab = 1;
			this.tabTitles = getResources().getStringArray(
					R.array.common_tab_titles);
			this.doctorTab.setVisibility(View.GONE);
			this.patientTab.setVisibility(View.GONE);
			this.titleView.setVisibility(View.VISIBLE);
			this.titleView.setText("健康雨");
			this.groupTabsLayout.setVisibility(View.GONE);
			this.tabIcon1.setImageResource(R.drawable.messagelist_select);
			this.tabIcon2.setImageResource(R.drawable.department);
			this.tabIcon3.setImageResource(R.drawable.more_select);
			this.tabIcon4.setImageResource(R.drawable.me_n);
			
			this.addButton.setBackgroundResource(R.mipmap.img_mdt_none);
			this.tabText1.setTextColor(this.getResources().getColor(
					R.color.main_color));
			this.tabText2.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText3.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText4.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			BaseFragment fragment = FragmentFactory.getFragment(0);
			this.fragmentTransaction.replace(R.id.fragment_content, fragment,
					"fragment01");
			this.fragmentTransaction.commitAllowingStateLoss();
			break;
		// Contact tab: currentTab 2, with the doctor sub-tab selected and fragment 1 under
		// "fragment02".
		case R.id.tab_page_contact:
			this.currentTab = 2;
			// The guide bubble shows only while "isFirstContact" is missing or false. The flag is
			// written as soon as the dialog is shown, not when it is dismissed, so the guide never
			// appears a second time even if the app dies while it is open.
			firstContactFlag = PreferenceUtils.getBoolean(
					HomeActivity.this, "isFirstContact", false);
			if (firstContactFlag == false) {
				final Dialog dialog = new Dialog(this, R.style.myDialogTheme);
				LinearLayout mLlayout = new LinearLayout(this);
				ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				mLlayout.setLayoutParams(mLayoutParams);
				mLlayout.setBackgroundResource(R.drawable.group_guide_bubble);
				dialog.setContentView(mLlayout);
				dialog.show();

				mLlayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				PreferenceUtils.putBoolean(
						HomeActivity.this, "isFirstContact", true);
			}
			this.tabTitles = getResources().getStringArray(
					R.array.popup_item_02);
			this.doctorTab.setVisibility(View.VISIBLE);
			this.patientTab.setVisibility(View.VISIBLE);
			this.doctorTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.group_doctor_tab_selected));
			this.doctorTab.setTextColor(this.getResources().getColor(
					R.color.main_color));
			this.patientTab
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.group_patient_tab_normal));
			this.patientTab.setTextColor(this.getResources().getColor(
					R.color.group_text_normal_color));
			this.titleView.setVisibility(View.GONE);
			this.groupTabsLayout.setVisibility(View.VISIBLE);
			this.tabIcon1.setImageResource(R.drawable.messagelist_n_press);
			this.tabIcon2.setImageResource(R.drawable.department_select);
			this.tabIcon3.setImageResource(R.drawable.more_select);
			this.tabIcon4.setImageResource(R.drawable.me_n);
			this.tabText1.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText2.setTextColor(this.getResources().getColor(
					R.color.main_color));
			this.tabText3.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText4.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.addButton
					.setBackgroundResource(R.mipmap.img_mdt_none);
			// "groupType" is "0" for the doctor list and "1" for the patient list (see
			// tab_patient); the same values go to the group manager in onItemClick.
			PreferenceUtils.putString(
					HomeActivity.this, "groupType", "0");
			BaseFragment fragment1 = FragmentFactory.getFragment(1);
			this.fragmentTransaction.replace(R.id.fragment_content, fragment1,
					"fragment02");
			this.fragmentTransaction.commitAllowingStateLoss();
			break;
		// Work tab: currentTab 3, fragment 2 under "fragment03". selectTab(2) loads the same
		// fragment but sets a different title text.
		case R.id.tab_page_work:
			this.currentTab = 3;
			this.tabTitles = getResources().getStringArray(
					R.array.common_tab_titles);
			this.doctorTab.setVisibility(View.GONE);
			this.patientTab.setVisibility(View.GONE);
			this.titleView.setVisibility(View.VISIBLE);
			this.titleView.setText("工作站");
			this.groupTabsLayout.setVisibility(View.GONE);
			this.tabIcon1.setImageResource(R.drawable.messagelist_n_press);
			this.tabIcon2.setImageResource(R.drawable.department);
			this.tabIcon3.setImageResource(R.drawable.more_press);
			this.tabIcon4.setImageResource(R.drawable.me_n);
			this.tabText1.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText2.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText3.setTextColor(this.getResources().getColor(
					R.color.main_color));
			this.tabText4.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.addButton.setBackgroundResource(R.mipmap.img_mdt_none);
			BaseFragment fragment2 = FragmentFactory.getFragment(2);
			this.fragmentTransaction.replace(R.id.fragment_content, fragment2,
					"fragment03");
			this.fragmentTransaction.commitAllowingStateLoss();
			break;
		// Me tab: currentTab 4, fragment 3 under "fragment04".
		case R.id.tab_page_me:
			this.currentTab = 4;
			this.tabTitles = getResources().getStringArray(
					R.array.common_tab_titles);
			this.doctorTab.setVisibility(View.GONE);
			this.patientTab.setVisibility(View.GONE);
			this.titleView.setVisibility(View.VISIBLE);
			this.titleView.setText("我");
			this.groupTabsLayout.setVisibility(View.GONE);
			this.tabIcon1.setImageResource(R.drawable.messagelist_n_press);
			this.tabIcon2.setImageResource(R.drawable.department);
			this.tabIcon3.setImageResource(R.drawable.more_select);
			this.tabIcon4.setImageResource(R.drawable.me_selected);
			this.tabText1.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText2.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText3.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText4.setTextColor(this.getResources().getColor(
					R.color.main_color));
			this.addButton.setBackgroundResource(R.mipmap.img_mdt_none);
			BaseFragment fragment3 = FragmentFactory.getFragment(3);
			this.fragmentTransaction.replace(R.id.fragment_content, fragment3,
					"fragment04");
			this.fragmentTransaction.commitAllowingStateLoss();
			break;
		// The doctor sub-tab repeats the contact tab's header and fragment work, without the guide
		// dialog and without touching the bottom bar or the sub-tab visibility.
		case R.id.tab_doctor:
			this.currentTab = 2;
			this.tabTitles = getResources().getStringArray(
					R.array.popup_item_02);
			this.titleView.setVisibility(View.GONE);
			this.doctorTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.group_doctor_tab_selected));
			this.doctorTab.setTextColor(this.getResources().getColor(
					R.color.main_color));
			this.patientTab
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.group_patient_tab_normal));
			this.patientTab.setTextColor(this.getResources().getColor(
					R.color.group_text_normal_color));
			this.addButton
					.setBackgroundResource(R.mipmap.img_mdt_none);
			PreferenceUtils.putString(
					HomeActivity.this, "groupType", "0");
			BaseFragment fragment1_ = FragmentFactory.getFragment(1);
			this.fragmentTransaction.replace(R.id.fragment_content, fragment1_,
					"fragment02");
			this.fragmentTransaction.commitAllowingStateLoss();
			break;
		// Patient sub-tab: currentTab 5 and fragment 5 under "fragment06", the tag incrementBadge
		// looks up to reach the PatientFragment.
		case R.id.tab_patient:
			this.currentTab = 5;
			this.tabTitles = getResources().getStringArray(
					R.array.popup_item_02);
			this.titleView.setVisibility(View.GONE);
			this.doctorTab.setVisibility(View.VISIBLE);
			this.patientTab.setVisibility(View.VISIBLE);
			this.doctorTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.group_doctor_tab_normal));
			this.doctorTab.setTextColor(this.getResources().getColor(
					R.color.group_text_normal_color));
			this.patientTab
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.group_patient_tab_selected));
			this.patientTab.setTextColor(this.getResources().getColor(
					R.color.main_color));
			this.addButton
					.setBackgroundResource(R.mipmap.img_mdt_none);
			PreferenceUtils.putString(
					HomeActivity.this, "groupType", "1");
			BaseFragment fragment5 = FragmentFactory.getFragment(5);
			this.fragmentTransaction.replace(R.id.fragment_content, fragment5,
					"fragment06");
			this.fragmentTransaction.commitAllowingStateLoss();
			break;
		// Opens the popup only; no fragment change is committed for this id.
		case R.id.tab_more:
			showPopupMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示PopWindowMenu
	 */
	private void showPopupMenu() {
		// A new list and a new PopupWindow are built on each click, and the field is overwritten,
		// so onItemClick always dismisses the most recent popup.
		final ListView listView = createPopupList();
		measurePopupHeight(listView);
		// UNSPECIFIED has the value 0, so passing it as a whole measure spec means size 0 with no
		// limit; the list reports its natural width, which becomes the popup width.
		listView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		this.popupWindow = new PopupWindow(listView,listView.getMeasuredWidth(), popupHeight);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		// Giving the popup a non-null background is what lets outside touches dismiss it on older
		// platform versions.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The anchor width is read at click time, after layout, so the popup opens 50 px beyond
		// its right edge and directly under it.
		this.popupWindow.showAsDropDown(this.moreAnchor, moreAnchor.getWidth()+50, 0);
	}

	/**
	 * The adapter builds each row afresh with a null convertView and measures it unconstrained (0,
	 * 0). Four rows of 120 px with 1 px dividers give 4 × 120 + 1 × 3 = 483 px.
	 */
	private void measurePopupHeight(ListView listView) {
		int listViewHeight = 0;
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			View listItem = listView.getAdapter().getView(i, null, listView);
			listItem.measure(0, 0);
			listViewHeight += listItem.getMeasuredHeight();
		}
		this.popupHeight = (listViewHeight + listView.getDividerHeight()
				* (listView.getCount() - 1));
	}

	/**
	 * 创建PopupMenu的Item列表
	 * 
	 * @return
	 */
	private ListView createPopupList() {
		// The list is given wrap-content layout params here so that its own measurement in
		// showPopupMenu is not constrained.
		ListView listView = new ListView(HomeActivity.this);
		listView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		listView.setFastScrollEnabled(false);
		HomeMenuAdapter menuAdapter = new HomeMenuAdapter(
				HomeActivity.this);
		listView.setAdapter(menuAdapter);
		listView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popup_item_bg));
		// Routes row taps to this activity's onItemClick, where the row position selects the
		// action.
		listView.setOnItemClickListener(this);
		return listView;
	}

	/**
	 * PopupMenu的item点击事件：
	 * -- 添加好友;
	 * -- 群组管理;
	 * -- 帮助.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 opens AddFriendActivity with isdoctor "2" and the ask-doctor URL; row 1 opens it
		// with isdoctor "1" and no URL; row 2 opens group management; row 3 shows a help toast.
		// Each branch dismisses the popup.
		switch (position) {
		case 0:
			// The Intent's context only names the target component; startActivity is called on the
			// activity, so no new-task flag is needed.
			popupIntent = new Intent(HomeActivity.this.getApplicationContext(), AddFriendActivity.class);
			popupIntent.putExtra("isdoctor", "2");
			popupIntent.putExtra("requestUrl", ApiUrls.askDoctorUrl);
			this.startActivity(popupIntent);
			this.popupWindow.dismiss();
			break;
		case 1:
			popupIntent = new Intent(HomeActivity.this.getApplicationContext(), AddFriendActivity.class);
			popupIntent.putExtra("isdoctor", "1");
			this.startActivity(popupIntent);
			this.popupWindow.dismiss();
			break;
		case 2: // 群组管理
			popupIntent = new Intent(this, ContactGroupManagerActivity.class);
			// The patient sub-tab (5) maps to groupType "1"; every other tab, including the home
			// and work tabs, sends "0".
			if (this.currentTab == 5) {
				popupIntent.putExtra("groupType", "1");
			} else {
				popupIntent.putExtra("groupType", "0");
			}
			this.startActivityForResult(popupIntent, 5);
			this.popupWindow.dismiss();
			break;
		case 3: // 帮助
			AppUtils.showMessage(HomeActivity.this, "使用帮助");
			this.popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * May return null before an instance has built its views or after that instance was destroyed,
	 * so callers must check.
	 */
	public static HomeActivity getInstance() {
		return HomeActivity.activeInstance;
	}

	/**
	 * 创建用户并按昵称首字母设置分组头
	 */
	User createUserWithHeader(String username) {
		// The User is brand new, so the nick read below is whatever a fresh User holds, and the
		// username usually supplies the initial.
		User user = new User();
		user.setUsername(username);
		String nick;
		// The nick falls back to the username when empty; the chosen string must be non-empty,
		// because charAt(0) below throws on an empty string.
		if (!TextUtils.isEmpty(user.getNick())) {
			nick = user.getNick();
		} else {
			nick = user.getUsername();
		}
		// The synthetic "item_new_friends" entry gets an empty header so it sorts apart from every
		// letter group.
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(nick.charAt(0))) {
			user.setHeader("#");
		} else {
			// The first character is converted with HanziToPinyin and the first letter of the
			// result is upper-cased, so a name starting with a Han character is grouped under the
			// initial of its pinyin.
			user.setHeader(HanziToPinyin.getInstance().get(nick.substring(0, 1)).get(0).target
					.substring(0, 1).toUpperCase());
			// Anything that does not reduce to a Latin letter a to z after lower-casing is put
			// under "#".
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
		return user;
	}

	@Override
	protected void onResume() {
		// Pushes the activity onto the SDK helper and re-registers it for message events each time
		// it returns to the foreground.
		super.onResume();
		registerActivityListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * onstop
	 * unregisterEventListener
	 */
	@Override
	protected void onStop() {
		// While the activity is stopped it gets no new-message events; only the separate command
		// listener from initListeners stays registered.
		EMChatManager.getInstance().unregisterEventListener(this);
		
		DefaultHXSDKHelper sdkHelper = (DefaultHXSDKHelper) DefaultHXSDKHelper.getInstance();
		
		// Pairs with pushActivity in registerActivityListeners, which runs on every resume.
		sdkHelper.popActivity(this);
		super.onStop();
	}

	/**
	 * Handles three notifier events. New single-chat messages with a non-zero
	 * "mdtConversationType" are pulled out of the sender's chat and filed under the conversation
	 * named in "mdtConversationId". Group messages may carry membership or name changes that are
	 * applied locally before the notifier runs. Plain one-to-one messages with type "0" fall
	 * through to the offline-message case, which only refreshes the conversation list.
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: // 普通消息
		{
			EMMessage message = (EMMessage) event.getData();
			// A missing attribute reads as "0", the value that marks an ordinary message.
			String mdtConversationType = message.getStringAttribute("mdtConversationType", "0");
			if (message.getChatType() == EMMessage.ChatType.Chat  && !TextUtils.equals(mdtConversationType, "0")) {                                              //自定义消息
                // 自定义消息不保留在发送方的单聊会话中
                EMConversation conversation = EMChatManager.getInstance()
                        .getConversation(message.getFrom());
                // The custom message is removed from the one-to-one thread with its sender, so it
                // appears only in the conversation it belongs to.
                if (conversation != null) {
                    conversation.removeMessage(message.getMsgId());
                }

			    // 转诊消息：对应会话已有记录就直接加入，否则生成本地消息
			    if (!TextUtils.isEmpty(mdtConversationType) && TextUtils.equals(mdtConversationType, MDTConversationType.MDTConversationTypeTranslation.getValue() + "")) {

			        // Transfer branch: when the target conversation already holds messages the
			        // message is appended to it; otherwise CustomerMessageManager builds a local
			        // message from the transfer attributes. This branch has no break, so the
			        // online and hospital checks below also run, and the switch ends at the break
			        // after the hospital branch.
			        String mdtConversationId = message.getStringAttribute("mdtConversationId", "");
			        String patientName = message.getStringAttribute("patientName", "");
			        String transferId = message.getStringAttribute("transferId", "");
			         String transferStatus= message.getStringAttribute("transferStatus", "");
			        
			        EMConversation groupConversation = EMChatManager.getInstance()
			                .getConversation(mdtConversationId);
			        if (groupConversation != null && groupConversation.getAllMessages().size() > 0) {
			            groupConversation.addMessage(message);
                    } else {
                        CustomerMessageManager.sendTransferMessageToSelf(message,
                                this,
                                message.getFrom(),
                                patientName,
                                transferId,
                                transferStatus);
                    }
			      

			        // 收到消息震动提醒和播放声音
			        HXSDKHelper.getInstance().getNotifier()
			                .viberateAndPlayTone(message);

			        refreshConversations();
			    }
			    // 在线会诊消息：对应会话已有记录就直接加入，否则生成本地消息
			    if (!TextUtils.isEmpty(mdtConversationType) && TextUtils.equals(mdtConversationType, MDTConversationType.MDTConversationTypeOnline.getValue() + "")) {

			        String mdtConversationId = message.getStringAttribute("mdtConversationId", "");
			        String patientName = message.getStringAttribute("patientName", "");
			        String patientId = message.getStringAttribute("patientId", "");
			        String onlineId = message.getStringAttribute("onlineId", "");
			        String onLineStatus = message.getStringAttribute("onLineStatus", "");	
			        EMConversation groupConversation = EMChatManager.getInstance().getConversation(mdtConversationId);
			        // Online-consultation branch: same pattern as the transfer branch, and its
			        // break leaves the switch immediately.
			        if (groupConversation != null && groupConversation.getAllMessages().size() > 0) {
			          groupConversation.addMessage(message);
                   	  }else{
                   		CustomerMessageManager.sendOnlineMessageToSelf(message,
                                this, message.getFrom(), patientId, patientName, onLineStatus,onlineId);
                   	}
			        // 收到消息震动提醒和播放声音
			        HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message);

			        refreshConversations();
			        break;
			    }

			    // 住院的聊天会话
			    if (!TextUtils.isEmpty(mdtConversationType) && TextUtils.equals(mdtConversationType, MDTConversationType.MDTConversationTypeHospital.getValue() + "")) {

			        // Hospital branch: an existing, non-empty conversation receives the message
			        // plus a tone; otherwise handleHospitalMessage creates the notice, saves it
			        // and plays the tone itself.
			        String mdtConversationId = message.getStringAttribute("mdtConversationId", "");

			        EMConversation groupConversation = EMChatManager.getInstance()
			                .getConversation(mdtConversationId);

			        if (groupConversation != null && groupConversation.getAllMessages().size() > 0) {
			            groupConversation.addMessage(message);

			            // 收到消息震动提醒和播放声音
			            HXSDKHelper.getInstance().getNotifier()
			                    .viberateAndPlayTone(message);
			        } else {
			            this.handleHospitalMessage(message);
			        }

			        refreshConversations();
			    }
			    // Every custom single-chat message leaves the switch here or at the earlier break,
			    // so none of them reaches the group handling below.
			    break;
			}
			// Group messages are passed to the notifier, play a tone and refresh the list after
			// any group-change handling, unless the add-members branch leaves the switch early.
			if (message.getChatType() == ChatType.GroupChat) { // 群组消息
			    
			    this.conversationHelper.getGroupName(message.getTo());
			    // -1 is the fallback when the attribute is absent, so such messages skip all of
			    // the change handling.
			    int outerMessageType = message.getIntAttribute("mdtMessageBodyType", -1);
			    if (MDTMessageBodyType.GROUPCHANGE.getValue() == outerMessageType) {
			        Gson jsonUtils = new Gson();
			        // 判断是不是改群名称
			        if (MDTGroupChatChangeType.MDTXGroupChatChangeTypeName.getValue() == message.getIntAttribute("mdtGroupChatChangeType", -1)) {			      
			            // Name-change payload: the JSON in "mdtGroupChatChange" is read as a map,
			            // e.g. {"groupChatNewName":"Ward 3"} renames the group with id
			            // "mdtGroupChatEasemobId" to "Ward 3".
			            String easemobId = message.getStringAttribute("mdtGroupChatEasemobId", "");
			            String changeJsonString = message.getStringAttribute("mdtGroupChatChange", "");
			            
			            Map<String, String> changeNameDictionary = jsonUtils.fromJson(changeJsonString, HashMap.class);
			            String newName = changeNameDictionary.get("groupChatNewName");
			            // A rename needs both a non-empty name and a non-empty group id; otherwise
			            // local data is left unchanged.
			            if (!TextUtils.isEmpty(newName) && !TextUtils.isEmpty(easemobId)) {
			                this.conversationHelper.setGroupName(easemobId, newName);
			            }
			        }
			        
			        // 判断是不是 添加群成员
			        if (MDTGroupChatChangeType.MDTXGroupChatChangeTypeAddMembers.getValue() == message.getIntAttribute("mdtGroupChatChangeType", -1)) {
			            
			            String easemobId = message.getStringAttribute("mdtGroupChatEasemobId", "");
			            String changeJsonString = message.getStringAttribute("mdtGroupChatChange", "");
			            
			            // Add-members payload: lists of doctors and patients under addNewMembers,
			            // each carrying an easemobUserName.
			            NewGroupMember newGroupMember = jsonUtils.fromJson(changeJsonString, NewGroupMember.class);
			            if (newGroupMember != null) {
			                // 先检查一下新成员中是不是有自己
			                boolean isAddGroupMemberAbandon = false;
			                
			                // 依据easemobUserName来判断是不是自己
			                String currentUserEasemobusername = AppUtils.getSavedString("easemobUserName");
			                // Compares the saved "easemobUserName" of the current user with every
			                // new doctor and patient; these inner breaks only stop their own loop.
			                for (Doctor tempDoctor : newGroupMember.addNewMembers.doctors) {
			                    if (TextUtils.equals(currentUserEasemobusername, tempDoctor.easemobUserName)) {
			                        isAddGroupMemberAbandon = true;
			                        break;
			                    }
			                }
			                for (Patient tempPatient : newGroupMember.addNewMembers.patients) {
			                    if (TextUtils.equals(currentUserEasemobusername, tempPatient.easemobUserName)) {
			                        isAddGroupMemberAbandon = true;
			                        break;
			                    }                
			                }
			                // 自己在新成员中时不再处理这条消息
			                if (isAddGroupMemberAbandon) {
			                    // This break leaves the whole switch, so when the current user is
			                    // among the new members the message is kept and no notification or
			                    // refresh follows.
			                    break;
			                }
			                // 添加数据库成员
			                this.conversationHelper.addGroupMembers(easemobId, newGroupMember.addNewMembers.doctors, newGroupMember.addNewMembers.patients);
			                // 同时删除这条消息
			                EMConversation groupConversation = EMChatManager.getInstance().getConversation(easemobId);
			                groupConversation.removeMessage(message.getMsgId());
			            }
			        }
			        
			        // 判断是不是 删除群成员
			        if (MDTGroupChatChangeType.MDTXGroupChatChangeTypeDeleteMembers.getValue() == message.getIntAttribute("mdtGroupChatChangeType", -1)) {
			            
			            // Delete-members payload: deleteOldMembers holds either a doctor or a
			            // patient; when both are present, only the doctor is removed.
			            String easemobId = message.getStringAttribute("mdtGroupChatEasemobId", "");
			            String changeJsonString = message.getStringAttribute("mdtGroupChatChange", "");
		                
			            String inviterId = message.getStringAttribute("mdtSenderId", "");
			            String inviterName = message.getStringAttribute("mdtSender", "");
			            
			            // The member type string picks which relation is cleared:
			            // "group_relate_doctor" for doctors, "group_relate_patient" for patients.
			            DeleteGroupMember deleteGroupMember = jsonUtils.fromJson(changeJsonString, DeleteGroupMember.class);
			            if (deleteGroupMember != null) {
			                if (deleteGroupMember.deleteOldMembers.doctor != null) {   
                                String doctorEasemobId = deleteGroupMember.deleteOldMembers.doctor.easemobUserName; 
                                this.conversationHelper.removeGroupMemberByType(easemobId, doctorEasemobId, "group_relate_doctor");
			                } else if (deleteGroupMember.deleteOldMembers.patient != null) {
			                    String patientEasemobId = deleteGroupMember.deleteOldMembers.patient.easemobUserName;
			                    this.conversationHelper.removeGroupMemberByType(easemobId, patientEasemobId, "group_relate_patient");
			                }
			            }
			        }

			        // 判断是不是 群主离开,新的group owner
                    if (MDTGroupChatChangeType.MDTXGroupChatChangeTypeNextOwner.getValue() == message.getIntAttribute("mdtGroupChatChangeType", -1)) {                       
                        
                        // Owner-change payload uses the same DeleteGroupMember shape: the leaving
                        // member's easemob id and openId go to removeMemberAndSetOwner together
                        // with the sender id from "mdtSenderId".
                        String easemobId = message.getStringAttribute("mdtGroupChatEasemobId", "");
                        String changeJsonString = message.getStringAttribute("mdtGroupChatChange", "");
                        
                        String inviterId = message.getStringAttribute("mdtSenderId", "");
                        String inviterName = message.getStringAttribute("mdtSender", "");
                                                
                        DeleteGroupMember deleteGroupMember = jsonUtils.fromJson(changeJsonString, DeleteGroupMember.class);
                        if (deleteGroupMember != null) {
                            if (deleteGroupMember.deleteOldMembers.doctor != null) {   
                                String doctorEasemobId = deleteGroupMember.deleteOldMembers.doctor.easemobUserName; 
                                String doctorOpenId = deleteGroupMember.deleteOldMembers.doctor.openId;
                                this.conversationHelper.removeMemberAndSetOwner(easemobId, inviterId, doctorEasemobId, doctorOpenId);
                            } else if (deleteGroupMember.deleteOldMembers.patient != null) {
                                String patientEasemobId = deleteGroupMember.deleteOldMembers.patient.easemobUserName;
                                String patientOpenId = deleteGroupMember.deleteOldMembers.patient.openId;
                                this.conversationHelper.removeMemberAndSetOwner(easemobId, inviterId, patientEasemobId, patientOpenId);
                            }
                        }
                    }
			     
			    }
			    // Reached by every group message except those that left the switch at the
			    // add-members check above.
			    HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
				// 收到消息震动提醒和播放声音
		        HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message);
		        
				refreshConversations();
				break;
			}
		} // 其他消息继续按离线消息处理
		// Also reached by fall-through from the new-message case for messages that no branch above
		// handled.
		case EventOfflineMessage: {
			refreshConversations();
			break;
		}
		case EventConversationListChanged: {
			refreshConversations();
			break;
		}
		default:
			break;
		}

	}

	/**
	 * runOnUiThread runs the refresh at once when already on the UI thread and posts it otherwise,
	 * so event callbacks can call this from any thread.
	 */
	final void refreshConversations() {
		runOnUiThread(new HomeRefreshRunnable(this));
	}

	/**
	 * Stores the invite, plays the alert with no message attached, then updates the invite label
	 * on the UI thread.
	 */
	private void notifyNewInviteMessage(InviteMessage message) {
		saveInviteMessage(message);
		HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(null);
		updateInviteLabel();
		if (inviteState == 1) {
		}
	}

	public void checkUnreadMessages() {
		final int unreadMsgCount = this.getNonChatRoomUnreadCount();
		if (unreadMsgCount > 0) {

		}
	}

	/**
	 * 获得未读消息数，过滤掉groupid是聊天室的对象
	 * 
	 * @return
	 */
	public int getNonChatRoomUnreadCount() {
		int unreadMsgCount = 0;
		// The SDK total includes chat rooms, so their unread counts are summed and subtracted: a
		// total of 12 with chat rooms holding 3 and 4 unread gives 5.
		unreadMsgCount = EMChatManager.getInstance().getUnreadMsgsCount();
		int chatRoomUnreadMsgCount = 0;
		for (EMConversation conversation : EMChatManager.getInstance()
				.getAllConversations().values()) {
			if (conversation.getType() == EMConversationType.ChatRoom) {
				chatRoomUnreadMsgCount = chatRoomUnreadMsgCount
						+ conversation.getUnreadMsgCount();
			}
		}
		unreadMsgCount = unreadMsgCount - chatRoomUnreadMsgCount;
		return unreadMsgCount;
	}

	/**
	 * The three static fetches start asynchronous SDK requests and leave the results to their
	 * callbacks; none of them touches this activity's views.
	 */
	static void fetchGroupsFromServer() {
		HXSDKHelper.getInstance().asyncFetchGroupsFromServer(new HomeGroupsCallback());
	}

	static void fetchContactsFromServer() {
		HXSDKHelper.getInstance().asyncFetchContactsFromServer(new ContactsSyncCallback());
	}

	static void fetchBlacklistFromServer() {
		HXSDKHelper.getInstance().asyncFetchBlackListFromServer(new HomeBlackListCallback());
	}

	/**
	 * 按昵称首字母设置用户的分组头
	 */
	static void assignHeaderLetter(String username, User user) {
		// Same header rules as createUserWithHeader, applied to a User that already exists, so a
		// set nick takes precedence over the username.
		String nick;
		if (!TextUtils.isEmpty(user.getNick())) {
			nick = user.getNick();
		} else {
			nick = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(nick.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance().get(nick.substring(0, 1)).get(0).target
					.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	final void showUserRemovedDialog() {
		// Set before the isFinishing check, unlike removedDialogShown, which becomes true only
		// once the dialog has actually been shown.
		this.removedFlag = true;
		final String st9 = this.getResources().getString(R.string.Remove_the_notification);
		// Showing a dialog on a finishing activity fails, so nothing is shown then; any other
		// failure while showing is caught and logged.
		if (!this.isFinishing()) {
			try {
				if (removedBuilder == null)
					removedBuilder = new AlertDialog.Builder(this);
				this.removedBuilder.setTitle(st9);
				this.removedBuilder.setMessage(R.string.em_user_remove);
				this.removedBuilder.setPositiveButton(R.string.ok,
						new UserRemovedDialogListener(this));
				// Not cancelable, so only the OK button, handled by UserRemovedDialogListener,
				// closes it.
				this.removedBuilder.setCancelable(false);
				this.removedBuilder.create().show();
				// From here on, registerActivityListeners stops calling checkUnreadMessages and
				// activityResumed.
				this.removedDialogShown = true;
			} catch (Exception e) {
				LogUtils.error("---------color userRemovedBuilder error" + e.getMessage());
			}
		}
	}

	private boolean conflictFlag = false;

	final void showConflictDialog() {
		// Recorded even when the activity is finishing and no dialog appears; conflictDialogShown
		// below becomes true only after show() succeeds.
		this.conflictFlag = true;
		final String st = this.getResources().getString(R.string.Logoff_notification);
		if (!this.isFinishing()) {
			try {
				if (conflictBuilder == null)
					conflictBuilder = new AlertDialog.Builder(this);
				this.conflictBuilder.setTitle(st);
				this.conflictBuilder.setMessage(R.string.connect_conflict);
				this.conflictBuilder.setPositiveButton(R.string.ok,
						new ConflictDialogListener(this));
				this.conflictBuilder.setCancelable(false);
				this.conflictBuilder.create().show();
				// Public, so other classes can see whether the conflict dialog is up; it also
				// gates registerActivityListeners.
				this.conflictDialogShown = true;
			} catch (Exception e1) {
				LogUtils.error("---------color conflictBuilder error" + e1.getMessage());
			}
		}
	}

	private boolean removedFlag = false;

	/**
	 * Precondition: the application contact list must contain "item_new_friends", because its
	 * unread count is read without a null check.
	 */
	void saveInviteMessage(InviteMessage message) {
		inviteManager.saveMessage(message);
		User user = BaseApplication.getInstance().getContactList().get("item_new_friends");
		// The count is raised only from 0 to 1, so repeated invites leave it at 1 and the entry
		// works as a has-unread flag rather than a tally.
		if (user.getUnreadMsgCount() == 0) {
			user.setUnreadMsgCount(user.getUnreadMsgCount() + 1);
		}
	}

	/**
	 * The badge work runs in HomeCountRunnable on the UI thread, so this may be called from SDK
	 * callback threads.
	 */
	public void updateInviteLabel() {
		runOnUiThread(new HomeCountRunnable(this));
	}

	/**
	 * Returns 0 when the "item_new_friends" entry is missing, otherwise its stored unread count.
	 */
	public int getInviteUnreadCount() {
		return BaseApplication.getInstance().getContactList().get("item_new_friends") != null
				? BaseApplication.getInstance().getContactList().get("item_new_friends").getUnreadMsgCount() : 0;
	}

	public boolean isRemovedDialogShown() {
		return removedDialogShown;
	}

	/**
	 * Declared here but set in initListeners and read in onDestroy; kept so the exact instance can
	 * be removed later.
	 */
	private HomeGroupChangeListener groupChangeListener = null;

	private HomeConnectionListener connectionListener = null;

	/**
	 * Held separately from this activity, which is also an EMEventListener, so onDestroy can
	 * unregister the command listener on its own.
	 */
	private EMEventListener cmdEventListener = null;

	private boolean isActive;

	/**
	 * Undoes the registrations made in initListeners, then clears the static reference.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.isActive = false;
		if (connectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
		}
		if (groupChangeListener != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
		}
		if (cmdEventListener != null) {
			EMChatManager.getInstance().unregisterEventListener(cmdEventListener);
		}
		// activeInstance is cleared only if it still refers to this object, so destroying an older
		// instance does not drop a newer one that has already taken its place.
		if (activeInstance == this) {
			activeInstance = null;
		}
	}

	/**
	 * Reports created-and-not-destroyed, not whether the screen is in the foreground.
	 */
	public boolean isActivityAlive() {
		return this.isActive;
	}

	/**
	 * Switches tabs without onClick: it updates the header and bottom bar but shows no guide
	 * dialog, writes no "groupType" and leaves groupTabsLayout and addButton as they were. Indexes
	 * map to currentTab as 0→1, 1→2, 2→3, 3→4, 5→5, 14→14.
	 */
	public void selectTab(int tabIndex) {
		switch (tabIndex) {
		case 0:
			this.currentTab = 1;
			this.doctorTab.setVisibility(View.GONE);
			this.patientTab.setVisibility(View.GONE);
			this.titleView.setVisibility(View.VISIBLE);
			this.titleView.setText("健康雨");
			this.tabIcon1.setImageResource(R.drawable.messagelist_select);
			this.tabIcon2.setImageResource(R.drawable.department);
			this.tabIcon3.setImageResource(R.drawable.more_select);
			this.tabIcon4.setImageResource(R.drawable.me_n);
			this.tabText1.setTextColor(this.getResources().getColor(
					R.color.main_color));
			this.tabText2.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText3.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText4.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			break;
		// Index 1 selects the doctor sub-tab, matching what tab_doctor does in onClick.
		case 1:
			this.currentTab = 2;
			this.doctorTab.setVisibility(View.VISIBLE);
			this.patientTab.setVisibility(View.VISIBLE);
			this.titleView.setVisibility(View.GONE);
			this.doctorTab.setVisibility(View.VISIBLE);
			this.patientTab.setVisibility(View.VISIBLE);
			this.doctorTab.setBackgroundDrawable(this.getResources()
					.getDrawable(R.drawable.group_doctor_tab_selected));
			this.doctorTab.setTextColor(this.getResources().getColor(
					R.color.main_color));
			this.patientTab
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.group_patient_tab_normal));
			this.patientTab.setTextColor(this.getResources().getColor(
					R.color.group_text_normal_color));
			this.tabIcon1.setImageResource(R.drawable.messagelist_n_press);
			this.tabIcon2.setImageResource(R.drawable.department_select);
			this.tabIcon3.setImageResource(R.drawable.more_select);
			this.tabIcon4.setImageResource(R.drawable.me_n);
			this.tabText1.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText2.setTextColor(this.getResources().getColor(
					R.color.main_color));
			this.tabText3.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText4.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			break;
		// The title text set here differs from the one onClick sets for the work tab.
		case 2:
			this.currentTab = 3;
			this.doctorTab.setVisibility(View.GONE);
			this.patientTab.setVisibility(View.GONE);
			this.titleView.setVisibility(View.VISIBLE);
			this.titleView.setText("发现");
			this.tabIcon1.setImageResource(R.drawable.messagelist_n_press);
			this.tabIcon2.setImageResource(R.drawable.department);
			this.tabIcon3.setImageResource(R.drawable.more_press);
			this.tabIcon4.setImageResource(R.drawable.me_n);
			this.tabText1.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText2.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText3.setTextColor(this.getResources().getColor(
					R.color.main_color));
			this.tabText4.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			break;
		case 3:
			this.currentTab = 4;
			this.doctorTab.setVisibility(View.GONE);
			this.patientTab.setVisibility(View.GONE);
			this.titleView.setVisibility(View.VISIBLE);
			this.titleView.setText("我");
			this.tabIcon1.setImageResource(R.drawable.messagelist_n_press);
			this.tabIcon2.setImageResource(R.drawable.department);
			this.tabIcon3.setImageResource(R.drawable.more_select);
			this.tabIcon4.setImageResource(R.drawable.me_selected);
			this.tabText1.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText2.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText3.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText4.setTextColor(this.getResources().getColor(
					R.color.main_color));
			break;
		// Index 5 selects the patient sub-tab and keeps the contact icon highlighted.
		case 5:
			this.currentTab = 5;
			this.doctorTab.setVisibility(View.VISIBLE);
			this.patientTab.setVisibility(View.VISIBLE);
			this.titleView.setVisibility(View.GONE);
			this.doctorTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.group_doctor_tab_normal));
			this.doctorTab.setTextColor(this.getResources().getColor(
					R.color.group_text_normal_color));
			this.patientTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.group_patient_tab_selected));
			this.patientTab.setTextColor(this.getResources().getColor(
					R.color.main_color));
			this.tabIcon1.setImageResource(R.drawable.messagelist_n_press);
			this.tabIcon2.setImageResource(R.drawable.department_select);
			this.tabIcon3.setImageResource(R.drawable.more_select);
			this.tabIcon4.setImageResource(R.drawable.me_n);
			this.tabText1.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText2.setTextColor(this.getResources().getColor(
					R.color.main_color));
			this.tabText3.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText4.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			break;
		// Index 14 shows a title with every bottom tab unhighlighted.
		case 14:
			this.currentTab = 14;

			this.doctorTab.setVisibility(View.GONE);
			this.patientTab.setVisibility(View.GONE);
			this.titleView.setVisibility(View.VISIBLE);
			this.titleView.setText("MDT");

			this.tabIcon1.setImageResource(R.drawable.messagelist_n_press);
			this.tabIcon2.setImageResource(R.drawable.department);
			this.tabIcon3.setImageResource(R.drawable.more_select);
			this.tabIcon4.setImageResource(R.drawable.me_n);

			this.tabText1.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText2.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText3.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			this.tabText4.setTextColor(this.getResources().getColor(
					R.color.home_bottom_bar_text_normal_color));
			break;
		default:
			break;
		}
		// The fragment is replaced for every index, including ones with no case above, which
		// change no views but still load FragmentFactory.getFragment(tabIndex).
		this.fragmentTransaction = fragmentManager.beginTransaction();
		BaseFragment fragment = FragmentFactory.getFragment(tabIndex);
		// The tag is "fragment0" plus index + 1: 1 gives "fragment02", 2 gives "fragment03", 5
		// gives "fragment06", matching onClick's tags so incrementBadge finds the fragment either
		// way; 14 gives "fragment015".
		this.fragmentTransaction.replace(R.id.fragment_content, fragment,
				"fragment0" + (tabIndex + 1));
		this.fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Called from both onCreate and onResume. The unread check and activityResumed are skipped
	 * once a conflict or removed dialog has been shown; the push onto the SDK helper and the event
	 * registration happen every time.
	 */
	private void registerActivityListeners() {
		if (!this.conflictDialogShown
				&& !this.removedDialogShown) {
			this.checkUnreadMessages();
			EMChatManager.getInstance().activityResumed();
		}
		DefaultHXSDKHelper sdkHelper = (DefaultHXSDKHelper) DefaultHXSDKHelper
				.getInstance();
		sdkHelper.pushActivity(this);
		// Registers the activity itself for new, offline and list-changed events; onStop
		// unregisters it again.
		EMChatManager.getInstance().registerEventListener(
				(EMEventListener) this,
				new EMNotifierEvent.Event[] {
						EMNotifierEvent.Event.EventNewMessage,
		                EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventConversationListChanged });
	}

	/**
	 * Counters per push type: friendCount for 300 to 302, onlineCount for 400, addCount for 100,
	 * transferCount for 200 to 202. Each is stored in preferences under its own key.
	 */
	private int friendCount = 0;
	private int onlineCount = 0;
	private int addCount = 0;
	private int transferCount = 0;

	/**
	 * Displayed values: friendBadgeCount mirrors friendCount, and totalBadgeCount is the sum of
	 * the other three counters.
	 */
	private int friendBadgeCount = 0;
	private int totalBadgeCount = 0;

	private int otherBadgeCount = 0;

	/**
	 * 增加角标数量并显示
	 * 
	 * @param type
	 *            标记不同类型的消息
	 */
	public void incrementBadge(int type) {

		// Maps a push type to its counter; unlisted types change no counter but still redraw the
		// badges below.
		switch (type) {
		case 100:
			addCount++;
			break;
		case 200:
			transferCount++;
			break;
		case 201:
			transferCount++;
			break;
		case 202:
			transferCount++;
			break;
		case 300:
			friendCount++;
			break;
		case 301:
			friendCount++;
			break;
		case 302:
			friendCount++;
			break;
		case 400:
			onlineCount++;
			break;
		default:
			break;
		}
		// Totals are rebuilt from the counters on every call, so they cannot drift: online 1, add
		// 2 and transfer 0 give a total of 3.
		totalBadgeCount = onlineCount + addCount + transferCount;
		friendBadgeCount = friendCount;

		// Views and preferences are updated only for a positive count; a zero count leaves the
		// badge as it was.
		if (friendBadgeCount > 0) {
			friendBadgeView.setVisibility(View.VISIBLE);
			friendBadgeView.setText(friendBadgeCount + "");
			// The visible contact fragment is found by its tag and given the new count; a fragment
			// under another tab is not updated here.
			if (currentTab == 2) {
				DoctorFragment fragment = (DoctorFragment) fragmentManager.findFragmentByTag("fragment02");
				if (friendCount>0&&fragment != null) {
					fragment.updateFriendNum(friendCount);
				}
			} else if (currentTab == 5) {
				PatientFragment patientFrgament = (PatientFragment) fragmentManager.findFragmentByTag("fragment06");
				if (friendCount>0&&patientFrgament != null) {
				patientFrgament.setFriendBadge(friendCount);
			}
			}
			// Persisted so initMainViews can restore the badge on the next start.
			PreferenceUtils.putInt(HomeActivity.this,"friend_num", friendCount);
		}

		// The work badge and its three stored counters are written only when the total is
		// positive.
		if (totalBadgeCount > 0) {
			totalBadgeView.setVisibility(View.VISIBLE);
			totalBadgeView.setText(totalBadgeCount + "");

			// Only when the work tab is current is the FindFragment, looked up by tag
			// "fragment03", handed the three separate counts.
			if (currentTab == 3) {
				FindFragment fragmentWork = (FindFragment) fragmentManager.findFragmentByTag("fragment03");
				if (fragmentWork != null) {
					fragmentWork.updateBadges(onlineCount, addCount,
							transferCount);
				}
			}
			PreferenceUtils.putInt(HomeActivity.this,"online_num", onlineCount);
			PreferenceUtils.putInt(HomeActivity.this,"add_num", addCount);
			PreferenceUtils.putInt(HomeActivity.this,"trans_num", transferCount);
		}

	}

	/**
	 * 清除相应角标
	 * 
	 * @param type
	 *            标记不同类型的消息
	 */
	public void clearBadge(int type) {
		// Types: 1 clears add, 2 clears online, 3 clears transfer, 4 clears the friend badge. The
		// first three subtract their counter from the displayed total and hide the badge once it
		// reaches zero: a total of 5 with addCount 2 becomes 3 after clearing type 1.
		if (1 == type) {
			// The subtraction must happen before the counter is zeroed below, or the total would
			// be left unchanged.
			totalBadgeCount = totalBadgeCount - addCount;
			if (totalBadgeCount > 0) {
				totalBadgeView.setText(totalBadgeCount + "");
			} else {
				totalBadgeView.setVisibility(View.GONE);
			}
			addCount = 0;
			PreferenceUtils.putInt(HomeActivity.this,"add_num", 0);
		} else if (2 == type) {
			totalBadgeCount = totalBadgeCount - onlineCount;
			if (totalBadgeCount > 0) {
				totalBadgeView.setText(totalBadgeCount + "");
			} else {
				totalBadgeView.setVisibility(View.GONE);
			}
			onlineCount = 0;
			PreferenceUtils.putInt(HomeActivity.this,"online_num", 0);
		} else if (3 == type) {
			totalBadgeCount = totalBadgeCount - transferCount;
			if (totalBadgeCount > 0) {
				totalBadgeView.setText(totalBadgeCount + "");
			} else {
				totalBadgeView.setVisibility(View.GONE);
			}

			transferCount = 0;
			PreferenceUtils.putInt(HomeActivity.this,"trans_num", 0);
		} else if (4 == type) {
			// Only the view and friendCount are reset; friendBadgeCount keeps its value until
			// incrementBadge recomputes it from friendCount.
			friendBadgeView.setVisibility(View.GONE);
			friendCount = 0;
			PreferenceUtils.putInt(HomeActivity.this,"friend_num", friendCount);
		}
	}

	/**
	 * 处理医院申请消息
	 * 
	 * @param message
	 */
	private void handleHospitalMessage(EMMessage message) {
		// Builds a local text notice naming the patient whose hospital request was accepted, saves
		// it, records conversation metadata, then appends the received message after it.
		String hospitalGroupConversationId = message
				.getStringAttribute("mdtConversationId", "");
		String patientName = message.getStringAttribute("patientName", "");
		String avatar = message.getStringAttribute("avatar", "");

		// 构造消息
		EMMessage systemMessage = EMMessage.createReceiveMessage(Type.TXT);
		// The notice text embeds patientName; an empty attribute leaves a gap in the sentence.
		TextMessageBody body = new TextMessageBody("您已接受" + patientName
				+ "住院申请,现在可以聊天了");

		systemMessage.addBody(body);
		systemMessage.setChatType(ChatType.Chat);
		// The sender is the current user's saved "easemobUserName" and the recipient is the
		// hospital conversation id, so the notice is filed under that conversation.
		systemMessage
				.setFrom(AppUtils.getSavedString("easemobUserName"));
		systemMessage.setTo(hospitalGroupConversationId);
		systemMessage.status = EMMessage.Status.SUCCESS;
		// A random UUID serves as the message id, so the locally made notice gets an id of its
		// own.
		systemMessage.setMsgId(UUID.randomUUID().toString());
		// Marked as an already sent, successful outgoing message, so it is stored and shown as
		// delivered, although it was created with createReceiveMessage.
		systemMessage.direct = EMMessage.Direct.SEND;

		// 保存提示信息
		PreferenceUtils
				.putString(HomeActivity.this, hospitalGroupConversationId, patientName);

		// Saved before the conversation is looked up, so the notice is the first stored entry of
		// that conversation.
		EMChatManager.getInstance().saveMessage(systemMessage);

		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(hospitalGroupConversationId);
		// The ext field records the conversation type, the patient's id (the message sender),
		// avatar, name and speak permission as JSON, e.g. {"patientName":"Li","canSpeak":"1",...}.
		// After this block, the received message is added behind the notice.
		if (conversation != null) {

			Gson jsonUtils = new Gson();
			Map<String, String> map = new HashMap<String, String>();

			// Stored as the hospital type's numeric value in text form, the same form onEvent
			// compares "mdtConversationType" against.
			map.put("conversationType", MDTConversationType.MDTConversationTypeHospital
					.getValue() + "");
			map.put("patienteasonobId", message.getFrom());
			map.put("avatar", avatar);
			map.put("patientName", patientName);
			map.put("canSpeak", TypeEnum.SPEAK.getValue() + "");

			conversation.setExtField(jsonUtils.toJson(map));
		}
		// 保存至聊天记录
		conversation.addMessage(message);

		// 收到消息震动提醒和播放声音
		HXSDKHelper.getInstance().getNotifier()
				.viberateAndPlayTone(systemMessage);
	}
}
