package cn.telveno.doctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.f;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.activity.FriendAuditActivity;
import cn.telveno.doctor.activity.HomeActivity;
import cn.telveno.doctor.activity.OnlineConstactActivity;
import cn.telveno.doctor.activity.SplashActivity;
import cn.telveno.doctor.activity.TransferActivity;
import cn.telveno.doctor.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
	/**
	 * These are static so counts carry across broadcasts within the process. They start at 0 again
	 * in a new process. The stored preference is set to the counter itself, not added to an
	 * earlier stored value.
	 */
	private static int onlineCount = 0;
	private static int addCount = 0;
	private static int transferCount = 0;
	private static int friendCount = 0;
	private String type;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Pushes are handled only after a non-empty "jpushId" has been stored. Otherwise the
		// broadcast is ignored.
		if (!TextUtils.isEmpty(PreferenceUtils.getString(context, "jpushId", ""))) {
			Bundle bundle = intent.getExtras();
			Log.d("JpushReceiver", "onReceive - " + intent.getAction());
			String jsonReceives = bundle.getString(f.x);
			// With an empty payload no action branch runs, even for actions that need no payload.
			if (!TextUtils.isEmpty(jsonReceives)) {
				try {
					JSONObject jsonObject = new JSONObject(jsonReceives);
					// A payload that is not JSON or lacks "type" is logged and dropped before any
					// action is checked.
					type = jsonObject.getString("type");
				} catch (JSONException e1) {
					e1.printStackTrace();
					return;
				}
				if (f.b.equals(intent.getAction())) {
					// 此类广播不做处理
				} else if (f.f.equals(intent.getAction())) {
					System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(f.u));
				} else if (f.g.equals(intent.getAction())) {
					System.out.println("收到了通知");
					handleNotification(context, type);
				} else if (f.h_2.equals(intent.getAction())) {
					System.out.println("用户点击打开了通知");
					handleNotificationClick(context, type);
				} else {
					Log.d("JpushReceiver", "Unhandled intent - " + intent.getAction());
				}
			}
		}
	}

	/**
	 * 
	 * 收到消息时的处理
	 */
	private void handleNotification(Context context, String type) {
		// 按推送类型累计未读数量
		switch (Integer.parseInt(type)) {
		// Integer.parseInt throws NumberFormatException for a non-numeric type, and nothing here
		// catches it. Unlisted types change nothing. If HomeActivity is alive, its badge is raised
		// directly and the preference is left untouched. Otherwise the counter is saved under the
		// type's key.
		case 400:
			onlineCount++;
			if (HomeActivity.getInstance() != null && HomeActivity.getInstance().isActivityAlive()) {
				HomeActivity.getInstance().incrementBadge(Integer.parseInt(type));
			} else {
				PreferenceUtils.putInt(context, "online_num", onlineCount);
			}
			break;
		// Types 300 to 302 share one friend counter and key.
		case 300:
		case 301:
		case 302:
			friendCount++;
			if (HomeActivity.getInstance() != null && HomeActivity.getInstance().isActivityAlive()) {
				HomeActivity.getInstance().incrementBadge(Integer.parseInt(type));
			} else {
				PreferenceUtils.putInt(context, "friend_num", friendCount);
			}

			break;
		case 200:
		case 201:
		case 202:
			transferCount++;
			if (HomeActivity.getInstance() != null && HomeActivity.getInstance().isActivityAlive()) {
				HomeActivity.getInstance().incrementBadge(Integer.parseInt(type));
			} else {
				PreferenceUtils.putInt(context, "trans_num", transferCount);
			}
			break;
		case 100:
			addCount++;
			if (HomeActivity.getInstance() != null && HomeActivity.getInstance().isActivityAlive()) {
				HomeActivity.getInstance().incrementBadge(Integer.parseInt(type));
			} else {
				PreferenceUtils.putInt(context, "add_num", addCount);
			}
			break;
		}
	}

	/**
	 * 
	 * 点击通知栏中的消息后的处理
	 */
	private void handleNotificationClick(Context context, String type) {
		// Each case resets its counter and writes 0 to the matching key. Type 103 is handled here
		// but never counted in handleNotification.
		switch (Integer.parseInt(type)) {
		/** 点击显示在线会诊列表 **/
		case 400:
			onlineCount = 0;
			// Tabs and badges by type: 400 selects tab 2 and clears badge 2, 100 and 103 tab 2 and
			// badge 1, 200 to 202 tab 2 and badge 3, 300 to 302 tab 1 and badge 4.
			if (HomeActivity.getInstance() != null && HomeActivity.getInstance().isActivityAlive()) {
				HomeActivity.getInstance().selectTab(2);
				// A running list activity is finished and started again, so it reopens with this
				// push's extras.
				if (OnlineConstactActivity.getInstance() != null && OnlineConstactActivity.getInstance().isActive()) {
					OnlineConstactActivity.getInstance().finish();
					Intent x = new Intent(context, OnlineConstactActivity.class);
					x.putExtra("isWhere", "2");
					x.putExtra("requestUrl", ApiUrls.onlineConsultationListUrl);
					// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a receiver
					// context, not an activity.
					x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(x);
					HomeActivity.getInstance().clearBadge(2);
					/** 使用完之后,将计数设为0 **/
					PreferenceUtils.putInt(context, "online_num", onlineCount);
				} else {
					Intent x = new Intent(context, OnlineConstactActivity.class);
					x.putExtra("isWhere", "2");
					x.putExtra("requestUrl", ApiUrls.onlineConsultationListUrl);
					x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(x);
					HomeActivity.getInstance().clearBadge(2);
					/** 使用完之后,将计数设为0 **/
					PreferenceUtils.putInt(context, "online_num", onlineCount);
				}

			} else {
				// When HomeActivity is not alive, the app starts from SplashActivity with the type
				// in "isJpush". No badge is cleared on this path, only the stored count.
				Intent x = new Intent(context, SplashActivity.class);
				x.putExtra("isJpush", Integer.parseInt(type) + "");
				x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				/** 使用完之后,将计数设为0 **/
				PreferenceUtils.putInt(context, "online_num", onlineCount);
				context.startActivity(x);
			}
			break;
		case 100:
		// 100 and 103 open the same list with isWhere "1". 400 uses "2" with the consultation list
		// URL.
		case 103:
			addCount = 0;
			if (HomeActivity.getInstance() != null && HomeActivity.getInstance().isActivityAlive()) {
				HomeActivity.getInstance().selectTab(2);
				if (OnlineConstactActivity.getInstance() != null && OnlineConstactActivity.getInstance().isActive()) {
					OnlineConstactActivity.getInstance().finish();
					Intent x = new Intent(context, OnlineConstactActivity.class);
					x.putExtra("isWhere", "1");
					x.putExtra("requestUrl", ApiUrls.addrListUrl);
					x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(x);
					HomeActivity.getInstance().clearBadge(1);
					/** 使用完之后,将计数设为0 **/
					PreferenceUtils.putInt(context, "add_num", addCount);
				} else {
					Intent x = new Intent(context, OnlineConstactActivity.class);
					x.putExtra("isWhere", "1");
					x.putExtra("requestUrl", ApiUrls.addrListUrl);
					x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(x);
					HomeActivity.getInstance().clearBadge(1);
					/** 使用完之后,将计数设为0 **/
					PreferenceUtils.putInt(context, "add_num", addCount);
				}

			} else {
				Intent x = new Intent(context, SplashActivity.class);
				x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				x.putExtra("isJpush", Integer.parseInt(type) + "");
				/** 使用完之后,将计数设为0 **/
				PreferenceUtils.putInt(context, "add_num", addCount);
				context.startActivity(x);
			}
			break;
		case 200:
		case 201:
		case 202:
			transferCount = 0;
			// 转诊
			if (HomeActivity.getInstance() != null && HomeActivity.getInstance().isActivityAlive()) {
				HomeActivity.getInstance().selectTab(2);
				// Transfer pushes pass the type in "isJpush" instead of a list URL.
				if (TransferActivity.getInstance() != null && TransferActivity.getInstance().isActive()) {
					TransferActivity.getInstance().finish();
					Intent x = new Intent(context, TransferActivity.class);
					x.putExtra("isJpush", Integer.parseInt(type) + "");
					x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(x);
					HomeActivity.getInstance().clearBadge(3);
					/** 使用完之后,将计数设为0 **/
					PreferenceUtils.putInt(context, "trans_num", transferCount);
				} else {
					Intent x = new Intent(context, TransferActivity.class);
					x.putExtra("isJpush", Integer.parseInt(type) + "");
					x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(x);
					HomeActivity.getInstance().clearBadge(3);
					/** 使用完之后,将计数设为0 **/
					PreferenceUtils.putInt(context, "trans_num", transferCount);
				}

			} else {
				Intent x = new Intent(context, SplashActivity.class);
				x.putExtra("isJpush", Integer.parseInt(type) + "");
				x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				/** 使用完之后,将计数设为0 **/
				PreferenceUtils.putInt(context, "trans_num", transferCount);
				context.startActivity(x);
			}
			break;
		case 300:
			friendCount = 0;
			// 申请加好友列表
			if (HomeActivity.getInstance() != null && HomeActivity.getInstance().isActivityAlive()) {
				HomeActivity.getInstance().selectTab(1);
				// Type 300 opens FriendAuditActivity without "isWhere". 301 and 302 pass "1".
				if (FriendAuditActivity.getInstance() != null && FriendAuditActivity.getInstance().isActive()) {
					FriendAuditActivity.getInstance().finish();
					Intent x = new Intent(context, FriendAuditActivity.class);
					x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(x);
					HomeActivity.getInstance().clearBadge(4);
					/** 使用完之后,将计数设为0 **/
					PreferenceUtils.putInt(context, "friend_num", friendCount);
				} else {
					Intent x = new Intent(context, FriendAuditActivity.class);
					x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(x);
					HomeActivity.getInstance().clearBadge(4);
					/** 使用完之后,将计数设为0 **/
					PreferenceUtils.putInt(context, "friend_num", friendCount);
				}

			} else {
				Intent x = new Intent(context, SplashActivity.class);
				x.putExtra("isJpush", Integer.parseInt(type) + "");
				x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				/** 使用完之后,将计数设为0 **/
				PreferenceUtils.putInt(context, "friend_num", friendCount);
				context.startActivity(x);
			}
			break;
		case 301:
			friendCount = 0;
			// 审核列表
			if (HomeActivity.getInstance() != null && HomeActivity.getInstance().isActivityAlive()) {
				HomeActivity.getInstance().selectTab(1);
				if (FriendAuditActivity.getInstance() != null && FriendAuditActivity.getInstance().isActive()) {
					FriendAuditActivity.getInstance().finish();
					Intent x = new Intent(context, FriendAuditActivity.class);
					x.putExtra("isWhere", "1");
					x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(x);
					HomeActivity.getInstance().clearBadge(4);
					/** 使用完之后,将计数设为0 **/
					PreferenceUtils.putInt(context, "friend_num", friendCount);
				} else {
					Intent x = new Intent(context, FriendAuditActivity.class);
					x.putExtra("isWhere", "1");
					x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(x);
					HomeActivity.getInstance().clearBadge(4);
					/** 使用完之后,将计数设为0 **/
					PreferenceUtils.putInt(context, "friend_num", friendCount);
				}

			} else {
				Intent x = new Intent(context, SplashActivity.class);
				x.putExtra("isJpush", Integer.parseInt(type) + "");
				x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				/** 使用完之后,将计数设为0 **/
				PreferenceUtils.putInt(context, "friend_num", friendCount);
				context.startActivity(x);
			}
			break;
		case 302:
			friendCount = 0;
			// 审核列表
			if (HomeActivity.getInstance() != null && HomeActivity.getInstance().isActivityAlive()) {
				HomeActivity.getInstance().selectTab(1);
				if (FriendAuditActivity.getInstance() != null && FriendAuditActivity.getInstance().isActive()) {
					FriendAuditActivity.getInstance().finish();
					Intent x = new Intent(context, FriendAuditActivity.class);
					x.putExtra("isWhere", "1");
					x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(x);
					HomeActivity.getInstance().clearBadge(4);
					/** 使用完之后,将计数设为0 **/
					PreferenceUtils.putInt(context, "friend_num", friendCount);
				} else {
					Intent x = new Intent(context, FriendAuditActivity.class);
					x.putExtra("isWhere", "1");
					x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(x);
					HomeActivity.getInstance().clearBadge(4);
					/** 使用完之后,将计数设为0 **/
					PreferenceUtils.putInt(context, "friend_num", friendCount);
				}

			} else {
				Intent x = new Intent(context, SplashActivity.class);
				x.putExtra("isJpush", Integer.parseInt(type) + "");
				x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				/** 使用完之后,将计数设为0 **/
				PreferenceUtils.putInt(context, "friend_num", friendCount);
				context.startActivity(x);
			}
			break;
		}
	}
}
