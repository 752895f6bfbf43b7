package cn.telveno.doctor.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.telveno.doctor.R;
import cn.telveno.doctor.inteface.VoicePlayClickListener;
import cn.telveno.doctor.utils.StorageUtils;

/**
 * Press to talk: pressing starts recording, sliding up above the button cancels, and releasing
 * sends.
 */
class VoiceRecordTouchListener implements View.OnTouchListener
{
    final ChatActivity activity;
    
    VoiceRecordTouchListener( ChatActivity activity)
    {
        this.activity = activity;
    }
    
    public boolean onTouch( View v, MotionEvent event)
    {
        switch ( event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // Recording needs external storage; without it the touch is refused.
            if ( !StorageUtils.hasSdcard())
            {
                String st1 = activity.getResources().getString(2131230905);
                Toast.makeText(activity, st1, 0).show();
                return false;
            }
            try
            {
                v.setPressed( true);
                // A wake lock is held while recording and released on every exit path below.
                activity.wakeLock.acquire();
                // Any voice that is playing is stopped first so that playback and recording do not
                // overlap.
                if ( VoicePlayClickListener.isPlaying)
                    VoicePlayClickListener.currentPlayListener.stopPlayVoice();
                activity.recordingContainer.setVisibility( View.VISIBLE);
                activity.recordingHint.setText( activity.getString(R.string.move_up_to_cancel));
                activity.recordingHint.setBackgroundColor( Color.TRANSPARENT);
                activity.voiceRecorder.startRecording( null, activity.toChatUsername,
                    activity.getApplicationContext());
            }
            catch ( Exception e)
            {
                e.printStackTrace();
                v.setPressed( false);
                if ( activity.wakeLock.isHeld())
                    activity.wakeLock.release();
                if ( activity.voiceRecorder != null)
                    activity.voiceRecorder.discardRecording();
                activity.recordingContainer.setVisibility( View.INVISIBLE);
                Toast.makeText(activity, R.string.recoding_fail, 0).show();
                return false;
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            // A negative Y means the finger is above the button, which is the cancel zone.
            if ( event.getY() < 0)
            {

                activity.recordingHint.setText( activity.getString(R.string.release_to_cancel));
                activity.recordingHint.setBackgroundResource( R.drawable.ease_recording_text_hint_bg);
            }
            else
            {
                activity.recordingHint.setText( activity.getString(R.string.move_up_to_cancel));
                activity.recordingHint.setBackgroundColor( Color.TRANSPARENT);
            }
            return true;
        case MotionEvent.ACTION_UP:
            v.setPressed( false);
            activity.recordingContainer.setVisibility( View.INVISIBLE);
            if ( activity.wakeLock.isHeld())
                activity.wakeLock.release();
            // Releasing in the cancel zone discards the recording instead of sending it.
            if ( event.getY() < 0)
            {
                // discard the recorded audio.
                activity.voiceRecorder.discardRecording();

            }
            else
            {
                String st6 = activity.getResources()
                    .getString( 2131230894);
                String st7 = activity.getResources().getString(
                    2131230919);
                String st8 = activity.getResources()
                    .getString( 2131231114);
                try
                {
                    // A positive length is the recording's duration and is sent as a string; -1011
                    // and other values each get their own toast.
                    int length = activity.voiceRecorder.stopRecoding();
                    if ( length > 0)
                        activity.sendVoice( activity.voiceRecorder.getVoiceFilePath(),
                            activity.voiceRecorder.getVoiceFileName( activity.toChatUsername),
                            Integer.toString( length), false);
                    else if ( length == -1011)
                    {
                        Toast.makeText(activity.getApplicationContext(), st6, 0)
                            .show();
                    }
                    else
                    {
                        Toast.makeText(activity.getApplicationContext(), st7, 0)
                            .show();
                    }
                }
                catch ( Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(activity, st8, 0).show();
                }
            }
            return true;
        // Other actions, such as cancel, hide the recording UI and discard any partial recording.
        default:
            activity.recordingContainer.setVisibility( View.INVISIBLE);
            if ( activity.voiceRecorder != null)
                activity.voiceRecorder.discardRecording();
            
            return false;
        }
    }
}
