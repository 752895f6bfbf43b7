/*
 * Opens the call screen for the SDK's incoming-call broadcast, which HXSDKHelper.onInit registers.
 * A "type" extra of "video" picks the video screen; any other or missing value picks the voice
 * screen. The caller from "from" is passed as "username", with isComingCall set to true.
 */
package cn.telveno.doctor.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.telveno.doctor.activity.VideoCallActivity;
import cn.telveno.doctor.activity.VoiceCallActivity;

/**
 * 来电：打开语音或视频通话界面（isComingCall）
 */
class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Class<?> screen = "video".equals(intent.getStringExtra("type")) ? VideoCallActivity.class
				: VoiceCallActivity.class;
		// NEW_TASK is needed because a receiver's context is not an Activity, and starting an
		// activity from such a context requires that flag.
		context.startActivity(new Intent(context, screen).putExtra("username", intent.getStringExtra("from"))
				.putExtra("isComingCall", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
