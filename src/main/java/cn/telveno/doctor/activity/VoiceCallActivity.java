/*
 * Runs one voice call through the Easemob chat SDK. It either places a call to the user in the
 * "username" extra or presents an incoming call when "isComingCall" is true. onCreate registers a
 * call-state listener, then either plays the outgoing ring and dials, or plays the system ringtone
 * and shows the answer and reject buttons. Button taps toggle mute and speaker, hang up, reject or
 * answer through EMChatManager, sharing audio and ring state with BaseCallActivity. When an SDK
 * call throws, the screen sends a state message and closes.
 */
package cn.telveno.doctor.activity;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EMServiceNotReadyException;

import java.util.UUID;

/**
 * 语音通话页面
 *
 */
public class VoiceCallActivity extends BaseCallActivity implements OnClickListener{

	private LinearLayout callControlsLayout;
	private LinearLayout incomingControls;
    private Button rejectButton;
    private Button answerButton;
    private Button hangupButton;
    private ImageView muteButton;
    private ImageView speakerButton;
    /**
     * These flags hold the current toggle state, so each tap flips both the icon and the audio
     * setting; both start false.
     */
    private boolean muted;
    private boolean speakerOn;
    private TextView peerNameText;
    private TextView headerText;
    Chronometer timer;
    TextView statusText;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance closes at once rather than rebuilding the UI or dialing again.
		if(savedInstanceState != null){
			finish();
		}else{
			setContentView(R.layout.voice_call_layout);
			incomingControls = (LinearLayout) findViewById(R.id.incoming_call_controller);
			rejectButton = (Button) findViewById(R.id.refuse_incoming_call);
	        answerButton = (Button) findViewById(R.id.answer_incoming_call);
	        hangupButton = (Button) findViewById(R.id.hangup_switch);
	        muteButton = (ImageView) findViewById(R.id.mute);
	        speakerButton = (ImageView) findViewById(R.id.speaker);
	        statusText = (TextView) findViewById(R.id.status_text);
	        peerNameText = (TextView) findViewById(R.id.peer_name_text);
	        headerText = (TextView) findViewById(R.id.header_text);
	        timer = (Chronometer) findViewById(R.id.timer);
	        callControlsLayout = (LinearLayout) findViewById(R.id.call_controller);
	        
	        rejectButton.setOnClickListener(this);
	        answerButton.setOnClickListener(this);
	        hangupButton.setOnClickListener(this);
	        muteButton.setOnClickListener(this);
	        speakerButton.setOnClickListener(this);
	        
	        // These flags let the call screen show over the lock screen, wake the display and keep
	        // it on.
	        getWindow().addFlags( WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
	                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
	                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
	                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	        
	        // The listener is registered before makeVoiceCall or the ringtone, so it is already in
	        // place for the first state change.
	        registerCallStateListener();
	        // Each call screen gets a fresh random message id.
	        messageId = UUID.randomUUID().toString();
	        peerId = getIntent().getStringExtra("username");
	        isIncoming = getIntent().getBooleanExtra("isComingCall", false);
	        peerNameText.setText(peerId);
	        if(!isIncoming){// outgoing call
	            // A one-stream pool on the ring stream loads the outgoing tone, and playing it is
	            // left to CallRingRunnable, posted 300 ms later on the handler.
	            soundPool = new SoundPool(1,AudioManager.STREAM_RING, 0);
	            ringSoundId = soundPool.load(this, R.raw.em_outgoing, 1);
	            incomingControls.setVisibility(View.INVISIBLE);
	            hangupButton.setVisibility(View.VISIBLE);
	            statusMessage = getResources().getString(R.string.calling);
	            statusText.setText(statusMessage);
	            handler.postDelayed(new CallRingRunnable(this), 300);
	            try {
					EMChatManager.getInstance().makeVoiceCall(peerId);
				} catch (EMServiceNotReadyException e) {
					e.printStackTrace();
					String msg = getResources().getString(R.string.call_failed_please_check_network);
					runOnUiThread(new CallFailedRunnable(this, msg));
				}
	        }else{ // incoming call
	        	callControlsLayout.setVisibility(View.INVISIBLE);
	            Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
	            // The incoming ring plays in ringtone mode with the speakerphone on.
	            audioManager.setMode(AudioManager.MODE_RINGTONE);
	            audioManager.setSpeakerphoneOn(true);
	            ringtone = RingtoneManager.getRingtone(this, ringUri);
	            ringtone.play();
	        }
		}
	}
	
    /**
     * 打电话最开始设置监听
     */
    void registerCallStateListener(){
    	// The listener is kept in a field and is given this activity.
    	callStateListener = new CallStateListener(this);
    	EMChatManager.getInstance().addCallStateChangeListener(callStateListener);
    }

    /**
     * This becomes true once the user taps hang-up.
     */
    boolean ended = false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 case R.id.mute://静音
	            // When muted, a tap unmutes the microphone and shows the normal icon; otherwise it
	            // mutes and shows the other icon.
	            if(muted){
	                muteButton.setImageResource(R.drawable.app_speak_on_nor);
	                audioManager.setMicrophoneMute(false);
	                muted = false;
	            }else{
	                muteButton.setImageResource(R.drawable.app_speak_on_bg);
	                audioManager.setMicrophoneMute(true);
	                muted = true;
	            }
	            break;
		 case R.id.speaker://免提
			 if (speakerOn) {
	                speakerButton.setImageResource(R.drawable.app_voice_nor);
	                disableSpeaker();
	                speakerOn = false;
	            } else{
	                speakerButton.setImageResource(R.drawable.app_voice_bg);
	                enableSpeaker();
	                speakerOn = true;
	            }
			 break;
	        case R.id.hangup_switch://挂断电话
	        	// The button is disabled first, so repeated taps cannot call endCall again.
	        	hangupButton.setEnabled(false);
	            // soundPool is created only for outgoing calls, so this null check covers incoming
	            // ones.
	            if(soundPool != null)
	                soundPool.stop(soundStreamId);
	            timer.stop();
	            ended = true;
	            statusText.setText(getResources().getString(R.string.hanged_up));
	            try {
	            	EMChatManager.getInstance().endCall();
				} catch (Exception e) {
					e.printStackTrace();
					sendCallStateMessage(0);
					finish();
				}
	            break;
	        case R.id.refuse_incoming_call:
	            rejectButton.setEnabled(false);
	            if(ringtone != null){
	                ringtone.stop();
	            }
	            try {
	            	EMChatManager.getInstance().rejectCall();
				} catch (Exception e) {
					e.printStackTrace();
					sendCallStateMessage(0);
					finish();
				}
	            // callState is set to REFUESD even when the catch branch has already called
	            // finish.
	            callState = CallState.REFUESD;
	            break;
	        case R.id.answer_incoming_call:
	            answerButton.setEnabled(false);
	            if(ringtone != null){
	                ringtone.stop();
	            }
	            // The break in the catch skips showing the in-call controls when answerCall fails.
	            if(isIncoming) {
	                try {
	                    statusText.setText("正在接听...");
	                    EMChatManager.getInstance().answerCall();
	                    answered = true;
	                } catch (Exception e) {
	                	e.printStackTrace();
	                	sendCallStateMessage(0);
	                	finish();
	                	break;
	                }
	            }
	            // After answering, the incoming buttons give way to hang-up and the in-call
	            // controls, and disableSpeaker is called after the ring had turned the
	            // speakerphone on.
	            incomingControls.setVisibility(View.INVISIBLE);
	            hangupButton.setVisibility(View.VISIBLE);
	            callControlsLayout.setVisibility(View.VISIBLE);
	            disableSpeaker();
			default:
				break;
			}
	}
	
	/**
	 * This is the stream id passed to soundPool.stop on hang-up.
	 */
	int soundStreamId;
	boolean answered;
	String statusMessage;
	
	/**
	 * The Handler is created while the activity is built, so runnables posted to it run on that
	 * thread's looper.
	 */
	Handler handler = new Handler();
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back ends the call, saves the chronometer's shown duration in extraText, sends state
		// message 0 and closes.
		EMChatManager.getInstance().endCall();
		extraText = timer.getText().toString();
		sendCallStateMessage(0);
		finish();
	}
	
	
	
}
