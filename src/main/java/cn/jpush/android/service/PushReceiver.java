/*
 * Handles broadcasts for the push service: onReceive reads the intent's action and compares it, in
 * a fixed order, with entries of the STRINGS table, running one branch per action. The branches
 * cover registration, sessions, remote message requests, heartbeats, installing a downloaded APK,
 * notification clicks, toasts and forwarding of extras, and connectivity changes. State is shared
 * through static fields: PushService flags, ServiceState.networkConnected and pendingMessage. Most
 * work is handed to PushServiceHelper, MessageStore, PushDispatcher and AndroidUtil.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.PushConfig;
import cn.jpush.android.api.PushDispatcher;
import cn.jpush.android.data.ApkMessage;
import cn.jpush.android.data.MessageEntity;
import cn.jpush.android.data.MessageStore;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.data.SessionStore;
import cn.jpush.android.util.AndroidUtil;
import cn.jpush.android.util.AppLog;
import cn.jpush.android.util.RegistrationHelper;
import cn.jpush.android.util.StringUtils;
import cn.jpush.android.util.TokenStore;

import java.io.File;

public class PushReceiver extends BroadcastReceiver {

	// masked string table, decoded once when the class is loaded
	private static final String[] STRINGS = new String[] {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode("")
	};

	/**
	 * When this is non-null as a connectivity-restored broadcast arrives, it is passed to
	 * PushDispatcher.showMessage.
	 */
	public static PushMessage pendingMessage = null;

	// each char is XOR-ed with a mask that repeats every five positions
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		int i = 0;
		do {
			int mask;
			// The mask cycles through five values by position, so position 7 uses 7 % 5 = 2, mask
			// 37; XOR-ing again with the same mask restores the char.
			switch (i % 5) {
			case 0:
				mask = 31;
				break;
			case 1:
				mask = 25;
				break;
			case 2:
				mask = 37;
				break;
			case 3:
				mask = 56;
				break;
			default:
				mask = 38;
				break;
			}
			chars[i] = (char) (mask ^ chars[i]);
			i++;
		} while (i < chars.length);
		// Interning lets the results be compared by identity as well as by equals.
		return new String(chars).intern();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (null == intent) {
			return;
		}

		String action;
		// Only a NullPointerException is caught here; it ends the call the same way a null intent
		// does.
		try {
			action = intent.getAction();
			new StringBuilder(STRINGS[19]).append(action).toString();
			AppLog.verbose();
		} catch (NullPointerException e) {
			AppLog.verbose();
			return;
		}

		// Nothing is handled until PushConfig reports ready for the application context.
		if(!PushConfig.isReady(context.getApplicationContext())) {
			return ;
		}
		if(action == null){
			return;
		}
		// Exact equals checks run before the prefix checks below, so an action matching an earlier
		// entry never reaches a startsWith branch.
		if (action.equals(STRINGS[14])) {
			TokenStore.save(context);
			RegistrationHelper.onRegistered(context);
			// The connect is scheduled with a delay argument of 500 only when push is enabled;
			// otherwise the call is only logged.
			if(!PushService.isPushEnabled()){
				AppLog.debug();
			}else{
				PushServiceHelper.scheduleConnect(context,500);
			}
		}
		else if(action.equals(STRINGS[38])) {
			// The session id is the intent's data string with every occurrence of table entry 2
			// removed.
			String session1 = intent.getDataString().replace(STRINGS[2], "");
			String appMsg = SessionStore.getSessionInfo(context, session1);

			// The session request is sent before the stored session info is parsed, so parse
			// failures below cannot stop it.
			PushServiceHelper.handleRemoteRequest(context, RemoteService.createSessionRequest(session1));

			try {
				if(!TextUtils.isEmpty(appMsg)) {
					String[] rawMsg = null;
					rawMsg = appMsg.split("");
					if(rawMsg.length > 0) {
						String appId = rawMsg[0];
						String appVerInfo = "";
						String appPkgNameInMem = "";

						PushServiceHelper.reportEvent(appId, 1002, context);

						// Missing fields keep their defaults: with two parts appPkgNameInMem stays
						// empty, and notifyApp then gets appId.
						if(rawMsg.length >= 2) {
							appVerInfo = rawMsg[1];
						}
						if(rawMsg.length >= 3) {
							appPkgNameInMem = rawMsg[2];
						}
						AppLog.trace();
						// Event 1100 is reported only when the version info differs from table
						// entry 36 and checkSession returns false; notifyApp runs either way.
						if(!appVerInfo.equals(STRINGS[36]) && !AndroidUtil.checkSession(context, session1, appVerInfo)) {
							AppLog.verbose();
							PushServiceHelper.reportEvent(appId, 1100, context);
						}
						PushDispatcher.notifyApp(context, StringUtils.isEmpty(appPkgNameInMem)?appId:appPkgNameInMem);
					}
				}
			} catch(Exception e) {
				e.getMessage();
				AppLog.trace();
			}
		}
		else if (action.equals(STRINGS[17])) {
			String session = intent.getDataString().replace(STRINGS[2], "");
			PushServiceHelper.handleRemoteRequest(context, RemoteService.createMessageRequest(session));
		}
		else if (action.equals(STRINGS[16])) {
			if(PushService.serviceStarted){
				if(PushService.isPushEnabled()){
					PushServiceHelper.sendHeartbeat(context);
				}
			}
		}
		else if(action.equals(STRINGS[0])){

			PushMessage msg = (PushMessage) intent.getSerializableExtra(
					STRINGS[30]);
			// Only a message whose APK is already downloaded starts an install screen; it is cast
			// to ApkMessage for its file path.
			if(msg != null&&msg.isApkDownloaded()) {
				PushServiceHelper.reportEvent(msg.messageId,1015, context);
				ApkMessage m = (ApkMessage)msg;
				Intent intent2 = new Intent();
				// The context a receiver gets is not an Activity, so Android requires
				// FLAG_ACTIVITY_NEW_TASK to start an activity from it.
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.setAction(STRINGS[24]);
				Uri data = Uri.fromFile(new File(m.apkPath));
				intent2.setDataAndType(data, STRINGS[11]);
				context.startActivity(intent2);
			}
		}
		else if(action.startsWith(STRINGS[45])) {
			// A missing extra gives 0, and only that case goes through the two checks that can
			// drop the click.
			final int entityId = intent.getIntExtra(STRINGS[37], 0);
			new StringBuilder(STRINGS[6]).append(entityId).toString();
			AppLog.verbose();

			if (entityId == 0) {
				if(PushServiceHelper.shouldIgnoreClick(context)){
					AppLog.debug();
					return;
				}
				if(!AndroidUtil.isClickAllowed(context)){
					AppLog.debug();
					return;
				}
			}

			String messageId = intent.getStringExtra(STRINGS[8]);

			if (!StringUtils.isEmpty(messageId)) {
				String appId = intent.getStringExtra(STRINGS[1]);
				String cntType = intent.getStringExtra(STRINGS[10]);
				String title = intent.getStringExtra(STRINGS[3]);
				//获取一条消息的相关信息
				MessageEntity msg = MessageStore.query(context, messageId, appId, cntType, title);
				if(msg == null){
					AppLog.error();
				} else {
					// MessageStore.process runs only for entities that still need loading, after
					// they are marked clicked.
					if (msg.needLoad) {
						msg.clicked = true;
						MessageStore.process(context, msg);
					}
				    // abortBroadcast stops receivers of lower priority from seeing an ordered
				    // broadcast once a stored message was found.
				    this.abortBroadcast();
				}
			}
		}
		else if(action.startsWith(STRINGS[42])){

			boolean isShow = intent.getBooleanExtra(STRINGS[41],false);
			if(isShow) {
				String msgId = intent.getStringExtra(STRINGS[43]);
				// -1, the default when the extra is absent, selects a plain toast; any other value
				// builds highlighted text from table entries.
				int layout = intent.getIntExtra(STRINGS[23], -1);
				if (layout == -1) {
					String title = null;
					title = intent.getStringExtra(STRINGS[33]);

					Toast toast = Toast.makeText(context, msgId, Toast.LENGTH_LONG);
					View view = toast.getView();
					// getView can return null, and instanceof is then false, so the toast is shown
					// without its text being restyled.
					if (view instanceof LinearLayout) {
						View child = ((LinearLayout) view).getChildAt(0);
						if (child instanceof TextView) {
							TextView text = ((TextView) child);
							if (!StringUtils.isEmpty(title))
								text.setText(title);
							text.setTextSize(13);
						}
					}
					toast.show();
				} else if (!StringUtils.isEmpty(msgId)) {
					String tm = STRINGS[44];
					String tm1 = STRINGS[5];
					String tm2 = STRINGS[39];
					String tm3 = STRINGS[40];
					String msg = msgId;
					int highlight = 0xFF3197FF;
					// Layouts 1 and 2 replace tm1 and tm3; any other value keeps the defaults set
					// above.
					switch (layout) {
					case 1:
						tm1 = STRINGS[22];
						tm2 = STRINGS[39];
						tm3 = STRINGS[31];
						break;
					case 2:
						tm1 = STRINGS[21];
						tm2 = STRINGS[39];
						tm3 = STRINGS[15];
						break;
					default:
						break;
				    }

					StringBuilder sb = new StringBuilder();
					// The text is tm, msg, tm1, tm2, tm3 and entry 25, in that order, and the span
					// offsets below depend on this order.
					sb.append(tm).append(msg).append(tm1).append(tm2).append(tm3).append(STRINGS[25]);
					String txt = sb.toString();
					SpannableStringBuilder builder = new SpannableStringBuilder(txt);
					int cur = tm.length();
					cur += msg.length();
					// With tm of 4 chars and msg of 3, this span colours 4..7.
					builder.setSpan(new ForegroundColorSpan(highlight), tm.length(), cur, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
					cur += 2;
					int end = tm1.length() + cur-2;
					// Starting 2 chars past the end of msg skips tm1's first two chars: with tm1
					// of 5 chars, cur is 9 and end is 5 + 9 - 2 = 12.
					builder.setSpan(new ForegroundColorSpan(highlight), cur, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
					cur = end + tm2.length();
					end = tm3.length() + cur;
					// With tm2 of 2 chars and tm3 of 3, cur is 12 + 2 = 14 and tm3 is coloured
					// over 14..17.
					builder.setSpan(new ForegroundColorSpan(highlight), cur, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

					Toast toast = Toast.makeText(context, msgId, Toast.LENGTH_LONG);
					View view = toast.getView();
					if (view instanceof LinearLayout) {
						View child = ((LinearLayout) view).getChildAt(0);
						if (child instanceof TextView) {
							TextView text = ((TextView) child);
							if (null != builder)
								text.setText(builder);
							text.setTextSize(13);
						}
					}
					toast.show();
				}
			} else {
				String fKeyId = intent.getStringExtra(STRINGS[27]);
				if (!StringUtils.isEmpty(fKeyId)) {
					String ext = intent.getStringExtra(STRINGS[9]);
					new StringBuilder(STRINGS[46]).append(ext).toString();
					AppLog.verbose();

					if ( 1 != (ext!=null&& "".equals(ext) ? 1 : 0)){
						PushServiceHelper.reportEvent(fKeyId, 1000, context);
					}
				}

				// When no receiver is registered for action entry 34, the intent is not forwarded
				// and AndroidUtil.onReceiverMissing runs.
				if (!AndroidUtil.hasReceiver(context, STRINGS[34],
						true)) {

					AppLog.warn(STRINGS[29], STRINGS[20]);

					AndroidUtil.onReceiverMissing(context);

				}
				else {
					final Intent callbackIntent = new Intent(STRINGS[34]);
					Bundle bundle = intent.getExtras();
					callbackIntent.putExtras(bundle);

					String category = intent.getStringExtra(STRINGS[18]);
					// Without a category extra, the app's own package name is used as category.
					if(StringUtils.isEmpty(category)) category = context.getPackageName();
					callbackIntent.addCategory(category);

					new StringBuilder(STRINGS[7]).append(category).toString();
					AppLog.debug();

	                // The broadcast needs the permission made of the category plus entry 4, so
	                // only receivers holding it get the forwarded extras.
	                context.sendBroadcast(callbackIntent,  category+ STRINGS[4]);
				}
			}
		}
		else if (action.equalsIgnoreCase(STRINGS[13])) {
			NetworkInfo info = (NetworkInfo) intent
					.getParcelableExtra(STRINGS[32]);

			if (null != info) {

				new StringBuilder(STRINGS[35]).append(info.toString()).toString();
				AppLog.verbose();

				boolean isFailover = intent.getBooleanExtra(
						STRINGS[12], false);

				// A failover is handled as a disconnect, whatever state the NetworkInfo shows.
				if (isFailover) {
					AppLog.info();
					ServiceState.networkConnected = false;

					PushServiceHelper.onNetworkDisconnected(context);

				}else if (NetworkInfo.State.CONNECTED == info.getState() ) {
					// network connected

					PushServiceHelper.onNetworkConnected(context);
					AppLog.info();
					ServiceState.networkConnected = true;
					// After the connection returns, paused downloads resume, and a reconnect with
					// delay 3000 is scheduled only when PushService.reconnectOnNetwork is set.
					if(DownloadService.hasPendingTask()){
						DownloadService.resume(context);
					}
					if(PushService.reconnectOnNetwork){
						PushServiceHelper.scheduleConnect(context,3000);
					}

					if(pendingMessage != null) {
						PushDispatcher.showMessage(context, pendingMessage);
					}

				} else if (NetworkInfo.State.DISCONNECTED == info.getState()) {

					// network disconnected
					AppLog.info();
					ServiceState.networkConnected = false;

					PushServiceHelper.onNetworkDisconnected(context);
				} else {
					// States other than CONNECTED and DISCONNECTED change nothing and are only
					// logged.
					new StringBuilder(STRINGS[28]).append(info.getState()).append(STRINGS[26]).toString();
					AppLog.info();
				}
			}
		}
	}
}
