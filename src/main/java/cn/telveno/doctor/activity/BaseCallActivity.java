/*
 * Base activity for voice and video call screens, holding the audio and call state that subclasses
 * fill in. onCreate must run first, because every audio helper uses the AudioManager it fetches.
 * Subclasses set the sound pool, ring sound, ringtone, peer, message id, direction and callState.
 * onDestroy then releases the sounds, restores normal audio mode and unregisters the call
 * listener. sendCallStateMessage saves a local text message describing how the call ended, chosen
 * from callState.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;

import cn.telveno.doctor.R;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class BaseCallActivity extends Activity {
    /**
     * Starts as CANCED. If a subclass never changes it, the saved message falls to the default
     * more-information text.
     */
    protected CallState callState = CallState.CANCED;
    protected AudioManager audioManager;
    protected EMCallStateChangeListener callStateListener;
    protected String messageId;
    protected String peerId;
    protected Ringtone ringtone;
    /**
     * Sound id passed to soundPool.play. It must already be loaded into soundPool by the subclass.
     */
    protected int ringSoundId;
    protected SoundPool soundPool;
    protected String extraText;
    protected boolean isIncoming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null)
            soundPool.release();

        if (ringtone != null && ringtone.isPlaying())
            ringtone.stop();

        // Without resetting mode and mute here, ringtone or communication mode and a muted
        // microphone would outlive the call screen.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setMicrophoneMute(false);
        if (callStateListener != null) {
            EMChatManager.getInstance()
                    .removeCallStateChangeListener(callStateListener);
        }
    }

    /**
     * Switches to ringtone mode with the speakerphone off, then loops ringSoundId at a fixed 0.3
     * volume on both channels, priority 1 and normal rate. A loop value of -1 repeats until
     * stopped. Returns the stream id, or -1 if any step throws, for example when soundPool is
     * still null.
     */
    protected int playRingSound() {
        int streamID = -1;
        try {
            float audioMaxVolumn = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_RING);
            float volumnCurrent = audioManager
                    .getStreamVolume(AudioManager.STREAM_RING);
            float volumnRatio = volumnCurrent / audioMaxVolumn;
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(false);

            streamID = soundPool.play(ringSoundId, 0.3f,
                    0.3f, 1, -1, 1f);
        } catch (Exception e) {
        }
        return streamID;
    }

    /**
     * Turns the speaker on only when it is off, then uses communication mode. Failures are only
     * logged.
     */
    protected void enableSpeaker() {
        try {
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);

            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike enableSpeaker, this does nothing when audioManager is null.
     */
    protected void disableSpeaker() {
        try {
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                }
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void sendCallStateMessage(int type) {
        EMMessage message;
        // An outgoing call is saved as a sent message addressed to the peer, and an incoming one
        // as a received message from the peer. This keeps the record on the correct side of the
        // conversation.
        if (!isIncoming) {
            message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setReceipt(peerId);
        } else {
            message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom(peerId);
        }

        String videoCallNormal = getResources().getString(R.string.video_call_normal);
        String videoCallRefuesd = getResources().getString(R.string.video_call_refuesd);
        String videoCallBeRefuesd = getResources().getString(R.string.video_call_berefuesd);
        String videoCallOffline = getResources().getString(R.string.video_call_offline);
        String voiceCallNormal = getResources().getString(R.string.voice_call_normal);
        String voiceCallNoResponse = getResources().getString(R.string.voice_call_noresponse);
        String voiceCallUnanswered = getResources().getString(R.string.voice_call_unanswered);
        String moreInfo = getResources().getString(R.string.more_information);

        TextMessageBody body = null;
        switch (callState) {
            case NORMAL:
                // Only the NORMAL outcome appends extraText. A null extraText would add the
                // literal text "null".
                body = new TextMessageBody(videoCallNormal + extraText);
                break;
            case REFUESD:
                body = new TextMessageBody(videoCallRefuesd);
                break;
            case BEREFUESD:
                body = new TextMessageBody(videoCallBeRefuesd);
                break;
            case OFFLINE:
                body = new TextMessageBody(videoCallOffline);
                break;
            case BUSY:
                body = new TextMessageBody(voiceCallNormal);
                break;
            case NORESPONSE:
                body = new TextMessageBody(voiceCallNoResponse);
                break;
            case UNANSWERED:
                body = new TextMessageBody(voiceCallUnanswered);
                break;
            default:
                body = new TextMessageBody(moreInfo);
                break;
        }
        // Type 0 marks the record as a voice call; any other value marks it as a video call.
        if (type == 0) {
            message.setAttribute("is_voice_call", true);
        } else {
            message.setAttribute("is_video_call", true);
        }
        message.addBody(body);
        // Reuses messageId so the saved record carries the id chosen by the subclass.
        message.setMsgId(messageId);
        EMChatManager.getInstance().saveMessage(message, false);
    }
}
