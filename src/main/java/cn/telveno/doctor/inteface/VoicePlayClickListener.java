/*
 * Handles taps on a voice chat message. A tap either stops the clip that is playing or starts this
 * message's clip after stopping any other. Playback state is kept in three places: the static
 * isPlaying flag and currentPlayListener, which every instance shares so a tap can stop a clip
 * that another row started, and the host ChatActivity's easemobId, which holds the id of the
 * playing message. playVoice sets up a MediaPlayer on the speaker or earpiece route and starts the
 * animation for the message direction. For received messages it also sends a read ack and marks
 * the message listened. stopPlayVoice undoes the playback, the animation and the shared state,
 * then refreshes the adapter.
 */
package cn.telveno.doctor.inteface;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import cn.telveno.doctor.R;
import cn.telveno.doctor.activity.ChatActivity;
import cn.telveno.doctor.manager.HXSDKHelper;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.EMLog;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {
	EMMessage message;
	VoiceMessageBody voiceBody;
	ImageView iv_read_status;
	ImageView voiceIconView;
	
	private AnimationDrawable voiceAnimation = null;
	MediaPlayer mediaPlayer = null;

	BaseAdapter adapter;
	Activity activity;
	private static final String TAG = "VoicePlayClickListener";
	private EMMessage.ChatType chatType;
	
	/**
	 * Shared by all instances. It is set true when playback starts and false in stopPlayVoice.
	 */
	public static boolean isPlaying = false;
	/**
	 * Holds the listener whose clip started most recently, so any instance's onClick can stop it.
	 */
	public static VoicePlayClickListener currentPlayListener = null;
	
	/**
	 * The body is cast to VoiceMessageBody, so the message must be a voice message. The activity
	 * must be a ChatActivity, because the other methods cast it to read and write easemobId.
	 */
	public VoicePlayClickListener(EMMessage message, ImageView v,ImageView iv_read_status, BaseAdapter adapter,Activity activity, String username) {
		this.message = message;
		voiceBody = (VoiceMessageBody) message.getBody();
		this.iv_read_status = iv_read_status;
		this.adapter = adapter;
		voiceIconView = v;
		this.activity = activity;
        chatType = message.getChatType();
	}
	
	
	/**
	 * Expects showAnimation to have run on this instance, since it stops voiceAnimation first. It
	 * resets the icon to the still image for the message direction and stops and releases any held
	 * player. It then clears the shared flag and the activity's playing id and refreshes the
	 * adapter so the rows redraw.
	 */
	public void stopPlayVoice() {
		voiceAnimation.stop();
		if (message.direct == EMMessage.Direct.RECEIVE) {
			voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			voiceIconView.setImageResource(R.drawable.chatto_voice_playing);
		}
		
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;		
		 ((ChatActivity)activity).easemobId = null;
		adapter.notifyDataSetChanged();
	}
	
	public void playVoice(String filePath) {
		// When the file is missing, the method returns without changing any state.
		if (!(new File(filePath).exists())) {
			return;
		}
		 ((ChatActivity)activity).easemobId = message.getMsgId();

		
		AudioManager audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		// The speaker setting chooses the route. When it is on, playback uses the speakerphone in
		// normal mode on the ring stream. When it is off, playback uses the earpiece in in-call
		// mode on the voice-call stream.
		if (HXSDKHelper.getInstance().getModel().getSettingMsgSpeaker()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		} else {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}
		
		try {
			mediaPlayer.setDataSource(filePath);
			// prepare() is synchronous, so the file is ready before start(). A failure at this
			// point goes to the catch, and isPlaying stays false.
			mediaPlayer.prepare();
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
		                    // The player is set to null before stopPlayVoice runs, so that method
		                    // skips stop() and release() on the player that was just released
		                    // here.
		                    mediaPlayer.release();
		                    mediaPlayer = null;
							stopPlayVoice();  // stop animation
						}

					});
			// Shared state is set before start() so a tap on any row treats this clip as the
			// current one.
			isPlaying = true;
			currentPlayListener = this;
			mediaPlayer.start();
			showAnimation();
			
			// 如果是接收的消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				try {
					// isAcked is set before the ack call and reset if the call throws, so a failed
					// ack is tried again on a later play. Group chats are marked as acked but no
					// read ack is sent.
					if (!message.isAcked) {
						message.isAcked = true;
						// 告知对方已读这条消息
						if (chatType != EMMessage.ChatType.GroupChat)
							EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
					}
				} catch (Exception e) {
					message.isAcked = false;
				}
				// This runs only while the unread dot is visible, so the message is marked
				// listened only when a visible unread dot is hidden.
				if (!message.isListened() && iv_read_status != null && iv_read_status.getVisibility() == View.VISIBLE) {
					iv_read_status.setVisibility(View.INVISIBLE);
					EMChatManager.getInstance().setMessageListened(message);
				}
			
			}
			
		} catch (Exception e) {
		}
	}

	// show the voice playing animation
	private void showAnimation(){

		// start the animation for the message direction
		if (message.direct == EMMessage.Direct.RECEIVE) {
			voiceIconView.setImageResource(R.anim.voice_from_icon);
		} else {
			voiceIconView.setImageResource(R.anim.voice_to_icon);
		}
		// The drawable set just above is kept so stopPlayVoice can stop it.
		voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
		voiceAnimation.start();
	}

	@Override
	public void onClick(View v) {
		String st = activity.getResources().getString(R.string.Is_download_voice_click_later);
		if(isPlaying){
			// Tapping the clip that is playing only stops it. A tap on another message stops the
			// current clip and then carries on to play this one.
			if( ((ChatActivity)activity).easemobId!=null && ((ChatActivity)activity).easemobId.equals(message.getMsgId())){
				currentPlayListener.stopPlayVoice();
				return ;
			}
			currentPlayListener.stopPlayVoice();
		}
		
		if (message.direct == EMMessage.Direct.SEND) {
			// for sent msg, we will try to play the voice file directly
			playVoice(voiceBody.getLocalUrl());
		} else {
			// A received clip plays only after it has downloaded. While the download is in
			// progress, the wait message is shown. If the download failed, the message is shown,
			// the message is fetched again in the background, and the list is then refreshed.
			if (message.status == EMMessage.Status.SUCCESS) {
				File file = new File(voiceBody.getLocalUrl());
				if (file.exists() && file.isFile())
					playVoice(voiceBody.getLocalUrl());
				else
					EMLog.e(TAG, "file not exist");

			} else if (message.status == EMMessage.Status.INPROGRESS) {
				new String();
				Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
			} else if (message.status == EMMessage.Status.FAIL) {
				Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();

				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						EMChatManager.getInstance().asyncFetchMessage(message);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						adapter.notifyDataSetChanged();
					}

				}.execute();

			}
		}
	}

}
