/*
 * Holds the chat SDK's app-wide state in a singleton that the concrete subclass's constructor
 * registers. onInit runs once: it stores the context, builds the settings model and the notifier,
 * loads conversations and registers CallReceiver for the SDK's incoming-call broadcast. Before
 * that, the getters return null. Each asyncFetch method runs one server query on a new thread and
 * records whether it succeeded. The callback runs on that worker thread, not the main thread.
 */
package cn.telveno.doctor.manager;

import android.content.Context;
import android.content.IntentFilter;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

/**
 * 环信SDK的初始化与全局状态：应用上下文、新消息提醒、设置项，以及群组、联系人、黑名单与服务器的同步
 */
public abstract class HXSDKHelper {

	/**
	 * This is null until a subclass is constructed. If more than one is constructed, the last one
	 * wins.
	 */
	private static HXSDKHelper me;

	protected Context appContext;
	protected HXSDKModel hxModel;
	protected HXNotifier notifier;

	private boolean sdkInited = false;
	private boolean isGroupsSyncedWithServer = false;
	private boolean isContactsSyncedWithServer = false;
	private boolean isBlackListSyncedWithServer = false;
	private boolean isSyncingGroupsWithServer = false;
	private boolean isSyncingContactsWithServer = false;
	private boolean isSyncingBlackListWithServer = false;
	private boolean alreadyNotified = false;

	protected HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/**
	 * 初始化环信SDK，在Application的onCreate中调用
	 */
	public synchronized boolean onInit(Context context) {
		// Repeated calls return true without loading again or registering a second receiver.
		if (sdkInited) {
			return true;
		}
		appContext = context;
		hxModel = new HXSDKModel(context);
		notifier = new HXNotifier(context);
		EMChatManager.getInstance().loadAllConversations();
		context.registerReceiver(new CallReceiver(),
				new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction()));
		// The flag is set only after every step above has run; if a step throws, a later call
		// starts over.
		sdkInited = true;
		return true;
	}

	public Context getAppContext() {
		return appContext;
	}

	public HXSDKModel getModel() {
		return hxModel;
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	public boolean isGroupsSyncedWithServer() {
		return isGroupsSyncedWithServer;
	}

	public boolean isContactsSyncedWithServer() {
		return isContactsSyncedWithServer;
	}

	public boolean isBlackListSyncedWithServer() {
		return isBlackListSyncedWithServer;
	}

	/**
	 * 从服务器获取群组，完成后回调
	 */
	public synchronized void asyncFetchGroupsFromServer(final EMCallBack callback) {
		// A call made while a fetch is running returns at once, and its callback is never invoked.
		if (isSyncingGroupsWithServer) {
			return;
		}
		isSyncingGroupsWithServer = true;
		new Thread() {
			@Override
			public void run() {
				try {
					EMGroupManager.getInstance().getGroupsFromServer();
					// Both flags are updated before the callback runs, so the callback sees the
					// finished state and may start another fetch.
					isGroupsSyncedWithServer = true;
					isSyncingGroupsWithServer = false;
					if (callback != null) {
						callback.onSuccess();
					}
				} catch (EaseMobException e) {
					// Every failure reports code -1 with the exception's message.
					isGroupsSyncedWithServer = false;
					isSyncingGroupsWithServer = false;
					if (callback != null) {
						callback.onError(-1, e.getMessage());
					}
				}
			}
		}.start();
	}

	/**
	 * 从服务器获取联系人用户名列表
	 */
	public synchronized void asyncFetchContactsFromServer(final EMValueCallBack<List<String>> callback) {
		if (isSyncingContactsWithServer) {
			return;
		}
		isSyncingContactsWithServer = true;
		new Thread() {
			@Override
			public void run() {
				try {
					// Only the contacts' user names come back, and they are handed to the callback
					// rather than stored here.
					List<String> usernames = EMContactManager.getInstance().getContactUserNames();
					isContactsSyncedWithServer = true;
					isSyncingContactsWithServer = false;
					if (callback != null) {
						callback.onSuccess(usernames);
					}
				} catch (EaseMobException e) {
					isContactsSyncedWithServer = false;
					isSyncingContactsWithServer = false;
					if (callback != null) {
						callback.onError(-1, e.getMessage());
					}
				}
			}
		}.start();
	}

	/**
	 * 从服务器获取黑名单
	 */
	public synchronized void asyncFetchBlackListFromServer(final EMValueCallBack<List<String>> callback) {
		if (isSyncingBlackListWithServer) {
			return;
		}
		isSyncingBlackListWithServer = true;
		new Thread() {
			@Override
			public void run() {
				try {
					// The blacklist likewise goes only to the callback.
					List<String> usernames = EMContactManager.getInstance().getBlackListUsernamesFromServer();
					isBlackListSyncedWithServer = true;
					isSyncingBlackListWithServer = false;
					if (callback != null) {
						callback.onSuccess(usernames);
					}
				} catch (EaseMobException e) {
					isBlackListSyncedWithServer = false;
					isSyncingBlackListWithServer = false;
					if (callback != null) {
						callback.onError(-1, e.getMessage());
					}
				}
			}
		}.start();
	}

	/**
	 * 联系人同步结束
	 */
	public void notifyContactsSyncListener(boolean success) {
		// This sets the contacts flag directly, without the sync-in-progress guard used by the
		// fetch.
		isContactsSyncedWithServer = success;
	}

	/**
	 * 群组和联系人都已同步，开始接收事件
	 */
	public synchronized void notifyForRecevingEvents() {
		// Only the first call changes anything; later calls return without effect.
		if (alreadyNotified) {
			return;
		}
		alreadyNotified = true;
	}
}
