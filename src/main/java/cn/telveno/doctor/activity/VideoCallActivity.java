/*
 * Runs one video call screen, outgoing or incoming, using state inherited from BaseCallActivity
 * (sound pool, ringtone, audio manager, call state, extraText). onCreate picks the mode from the
 * isComingCall extra. An outgoing call hides the answer row, starts the outgoing ring after 300 ms
 * and dials the username extra. An incoming call hides the voice controls and rings the default
 * ringtone on the speaker. The EMChatManager state listener handles the rest on the UI thread:
 * ACCEPTED starts the chronometer, and DISCONNNECTED stores the shown duration and a final call
 * state, calls sendCallStateMessage(1) and finishes.
 */
package cn.telveno.doctor.activity;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telveno.doctor.R;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EMServiceNotReadyException;

import java.util.UUID;

/**
 * 视频通话页面
 */
public class VideoCallActivity extends BaseCallActivity implements OnClickListener {
	private LinearLayout comingCallLayout;
	private LinearLayout voiceControlLayout;
	private Button refuseButton;
	private Button answerButton;
	private Button hangupButton;
	private ImageView muteImage;
	private ImageView handsFreeImage;
	private TextView callStateText;
	private Chronometer chronometer;
	/**
	 * Mirrors the microphone mute state and picks the mute icon on each toggle.
	 */
	private boolean muted;
	private boolean handsFreeOn;
	/**
	 * Set only by tapping answer. At disconnect it marks the call as NORMAL even if ACCEPTED never
	 * arrived.
	 */
	private boolean answered;
	/**
	 * Set by the hang-up button. It makes the disconnect text read hanged_up instead of
	 * The_other_is_hang_up.
	 */
	private boolean endedByMe;
	/**
	 * Stream id returned by playRingSound, needed to stop the outgoing ring on ACCEPTED or on
	 * hang-up.
	 */
	private int streamId;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated instance, with non-null saved state, closes at once instead of starting or
		// answering a call again.
		if (savedInstanceState != null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_video_call);
		// Lets the call screen show over the lock screen, wake the display and keep it on for the
		// whole call.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		comingCallLayout = (LinearLayout) findViewById(R.id.ll_coming_call);
		voiceControlLayout = (LinearLayout) findViewById(R.id.ll_voice_control);
		refuseButton = (Button) findViewById(R.id.btn_refuse_call);
		answerButton = (Button) findViewById(R.id.btn_answer_call);
		hangupButton = (Button) findViewById(R.id.btn_hangup_call);
		muteImage = (ImageView) findViewById(R.id.iv_mute);
		handsFreeImage = (ImageView) findViewById(R.id.iv_handsfree);
		callStateText = (TextView) findViewById(R.id.tv_call_state);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		refuseButton.setOnClickListener(this);
		answerButton.setOnClickListener(this);
		hangupButton.setOnClickListener(this);
		muteImage.setOnClickListener(this);
		handsFreeImage.setOnClickListener(this);

		// The listener is registered before makeVideoCall, so state changes of the new call
		// already find it in place.
		addCallStateListener();
		messageId = UUID.randomUUID().toString();
		peerId = getIntent().getStringExtra("username");
		isIncoming = getIntent().getBooleanExtra("isComingCall", false);
		((TextView) findViewById(R.id.tv_nick)).setText(peerId);
		if (!isIncoming) { // 拨出
			soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
			ringSoundId = soundPool.load(this, R.raw.em_outgoing, 1);
			comingCallLayout.setVisibility(View.INVISIBLE);
			hangupButton.setVisibility(View.VISIBLE);
			callStateText.setText(getResources().getString(R.string.calling));
			// The ring starts 300 ms later. Its stream id is kept so ACCEPTED or the hang-up
			// button can stop it.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					streamId = playRingSound();
				}
			}, 300);
			try {
				EMChatManager.getInstance().makeVideoCall(peerId);
			} catch (EMServiceNotReadyException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.call_failed_please_check_network, Toast.LENGTH_SHORT).show();
				finish();
			}
		} else { // 来电
			voiceControlLayout.setVisibility(View.INVISIBLE);
			Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			// Ringtone mode plus speaker make the incoming ring audible. getRingtone can return
			// null, hence the check before play.
			audioManager.setMode(AudioManager.MODE_RINGTONE);
			audioManager.setSpeakerphoneOn(true);
			ringtone = RingtoneManager.getRingtone(this, ringUri);
			if (ringtone != null) {
				ringtone.play();
			}
		}
	}

	/**
	 * 通话状态：接通后计时，挂断后保存通话记录并关闭页面
	 */
	void addCallStateListener() {
		callStateListener = new EMCallStateChangeListener() {
			@Override
			public void onCallStateChanged(final CallState state, final CallError error) {
				// The SDK reports call states through this listener, and every branch touches
				// views, so the work is posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// CONNECTED only changes the text. Timing starts at ACCEPTED.
						if (state == CallState.CONNECTED) {
							callStateText.setText(getString(R.string.Are_connected_to_each_other));
						} else if (state == CallState.ACCEPTED) {
							if (soundPool != null) {
								soundPool.stop(streamId);
							}
							// Setting the base to now makes the chronometer count from zero at the
							// moment the call is accepted.
							chronometer.setBase(SystemClock.elapsedRealtime());
							chronometer.start();
							callStateText.setText(getString(R.string.In_the_call));
							// NORMAL records that the call was accepted; the disconnect branch
							// reads it.
							callState = cn.telveno.doctor.activity.CallState.NORMAL;
						} else if (state == CallState.DISCONNNECTED) {
							chronometer.stop();
							// Captures the shown duration text before the call state is decided
							// and sent.
							extraText = chronometer.getText().toString();
							// Outcome at disconnect. REJECTED gives REFUESD on an incoming call
							// and BEREFUESD on an outgoing one. Otherwise, an answered or already
							// NORMAL call stays NORMAL, and an unanswered incoming call becomes
							// UNANSWERED. An outgoing call that ends unaccepted and unrejected
							// keeps whatever callState held before.
							if (error == CallError.REJECTED) {
								callState = isIncoming ? cn.telveno.doctor.activity.CallState.REFUESD
										: cn.telveno.doctor.activity.CallState.BEREFUESD;
							} else if (answered || callState == cn.telveno.doctor.activity.CallState.NORMAL) {
								callState = cn.telveno.doctor.activity.CallState.NORMAL;
							} else if (isIncoming) {
								callState = cn.telveno.doctor.activity.CallState.UNANSWERED;
							}
							callStateText.setText(getString(endedByMe ? R.string.hanged_up
									: R.string.The_other_is_hang_up));
							// The screen always closes after a disconnect, once the state message
							// has gone out.
							sendCallStateMessage(1);
							finish();
						}
					}
				});
			}
		};
		EMChatManager.getInstance().addCallStateChangeListener(callStateListener);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_mute) { // 静音
			muted = !muted;
			muteImage.setImageResource(muted ? R.drawable.app_speak_on_bg : R.drawable.app_speak_on_nor);
			audioManager.setMicrophoneMute(muted);
		} else if (id == R.id.iv_handsfree) { // 免提
			if (handsFreeOn) {
				handsFreeImage.setImageResource(R.drawable.app_voice_nor);
				disableSpeaker();
			} else {
				handsFreeImage.setImageResource(R.drawable.app_voice_bg);
				enableSpeaker();
			}
			// Flipped after the branch, so the branch above reads the old value: off turns the
			// speaker on, on turns it off.
			handsFreeOn = !handsFreeOn;
		} else if (id == R.id.btn_hangup_call) { // 挂断
			// Disabling the button keeps a second tap from calling endCall again before the
			// disconnect arrives.
			hangupButton.setEnabled(false);
			if (soundPool != null) {
				soundPool.stop(streamId);
			}
			chronometer.stop();
			// Set before endCall, so the disconnect callback that follows shows hanged_up.
			endedByMe = true;
			callStateText.setText(getString(R.string.hanged_up));
			EMChatManager.getInstance().endCall();
		} else if (id == R.id.btn_refuse_call) { // 拒接
			refuseButton.setEnabled(false);
			if (ringtone != null) {
				ringtone.stop();
			}
			// Set locally before rejectCall. For an incoming call the REJECTED branch later
			// assigns the same value.
			callState = cn.telveno.doctor.activity.CallState.REFUESD;
			EMChatManager.getInstance().rejectCall();
		} else if (id == R.id.btn_answer_call) { // 接听
			answerButton.setEnabled(false);
			if (ringtone != null) {
				ringtone.stop();
			}
			EMChatManager.getInstance().answerCall();
			// Answering moves the screen to the in-call layout and turns the speaker on.
			answered = true;
			comingCallLayout.setVisibility(View.INVISIBLE);
			hangupButton.setVisibility(View.VISIBLE);
			voiceControlLayout.setVisibility(View.VISIBLE);
			enableSpeaker();
		}
	}

	@Override
	public void onBackPressed() {
		// Back ends the call and records the current duration itself, then closes without waiting
		// for the disconnect callback.
		EMChatManager.getInstance().endCall();
		extraText = chronometer.getText().toString();
		sendCallStateMessage(1);
		finish();
	}
}
