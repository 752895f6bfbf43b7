/*
 * Maps each call state reported by the chat SDK onto the voice call screen. Every change is handed
 * to the UI thread, where the views and the activity's call fields are touched. When the call is
 * answered, the ring stream stops and the timer restarts from zero. When it disconnects, the shown
 * duration is kept, the outcome is sorted into a call state, a call record message is sent and the
 * screen closes.
 */
package cn.telveno.doctor.activity;

import android.os.SystemClock;

import cn.telveno.doctor.R;

import com.easemob.chat.EMCallStateChangeListener;

/**
 * 语音通话状态：连接、接通后计时、挂断后保存通话记录并关闭页面
 */
class CallStateListener implements EMCallStateChangeListener {
	final VoiceCallActivity activity;

	CallStateListener(VoiceCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(final CallState state, final CallError error) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (state) {
				case CONNECTING:
					activity.statusText.setText(activity.statusMessage);
					break;
				case CONNECTED:
					activity.statusText.setText(activity.getString(R.string.Are_connected_to_each_other));
					break;
				case ACCEPTED:
					// 对方接听：停止铃声，开始计时
					if (activity.soundPool != null) {
						activity.soundPool.stop(activity.soundStreamId);
					}
					activity.timer.setBase(SystemClock.elapsedRealtime());
					activity.timer.start();
					activity.statusText.setText(activity.getString(R.string.In_the_call));
					activity.callState = cn.telveno.doctor.activity.CallState.NORMAL;
					break;
				case DISCONNNECTED:
					activity.timer.stop();
					// Read after the timer stops, so the captured duration no longer changes.
					activity.extraText = activity.timer.getText().toString();
					// The branch order matters. A rejection wins over everything else. A call that
					// was answered or already NORMAL ends as NORMAL. Otherwise an unanswered
					// incoming call becomes UNANSWERED and an outgoing one becomes CANCED.
					if (error == CallError.REJECTED) {
						activity.callState = activity.isIncoming ? cn.telveno.doctor.activity.CallState.REFUESD : cn.telveno.doctor.activity.CallState.BEREFUESD;
						activity.statusText.setText(activity.getString(R.string.The_other_party_refused_to_accept));
					} else if (activity.answered || activity.callState == cn.telveno.doctor.activity.CallState.NORMAL) {
						activity.callState = cn.telveno.doctor.activity.CallState.NORMAL;
						// The ended flag chooses between "hung up" and "the other side hung up".
						activity.statusText.setText(activity.getString(activity.ended ? R.string.hanged_up
								: R.string.The_other_is_hang_up));
					} else if (activity.isIncoming) {
						activity.callState = cn.telveno.doctor.activity.CallState.UNANSWERED;
						activity.statusText.setText(activity.getString(R.string.did_not_answer));
					} else {
						activity.callState = cn.telveno.doctor.activity.CallState.CANCED;
						activity.statusText.setText(activity.getString(R.string.hanged_up));
					}
					activity.sendCallStateMessage(0);
					activity.finish();
					break;
				default:
					break;
				}
			}
		});
	}
}
