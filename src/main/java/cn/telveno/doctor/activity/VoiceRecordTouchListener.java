/*
 * Drives hold-to-talk voice recording from touches on the record button. A press checks for
 * storage, holds the wake lock, stops any voice playback and starts recording. Moving above the
 * button's top edge switches the hint to cancel. Lifting either discards the recording or stops it
 * and sends it as a voice message. Each way a gesture ends hides the recording view and releases
 * the wake lock if held.
 */
package cn.telveno.doctor.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.telveno.doctor.R;
import cn.telveno.doctor.inteface.VoicePlayClickListener;
import cn.telveno.doctor.utils.StorageUtils;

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
            // Without storage the press is refused before the wake lock is taken, so nothing needs
            // undoing.
            if ( !StorageUtils.hasSdcard())
            {
                String st1 = activity.getResources().getString(R.string.Send_voice_need_sdcard_support);
                Toast.makeText(activity, st1, Toast.LENGTH_SHORT).show();
                return false;
            }
            try
            {
                v.setPressed( true);
                activity.wakeLock.acquire();
                if ( VoicePlayClickListener.isPlaying)
                    VoicePlayClickListener.currentPlayListener.stopPlayVoice();
                activity.recordingView.setVisibility( View.VISIBLE);
                activity.hintText.setText( activity.getString(R.string.move_up_to_cancel));
                activity.hintText.setBackgroundColor( Color.TRANSPARENT);
                activity.recorder.startRecording( null, activity.chatId,
                    activity.getApplicationContext());
            }
            catch ( Exception e)
            {
                // If any step of the press fails, this undoes it: it unpresses the view, releases
                // a held wake lock, discards any partial recording and hides the recording view.
                e.printStackTrace();
                v.setPressed( false);
                if ( activity.wakeLock.isHeld())
                    activity.wakeLock.release();
                if ( activity.recorder != null)
                    activity.recorder.discardRecording();
                activity.recordingView.setVisibility( View.INVISIBLE);
                Toast.makeText(activity, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            // Y is relative to the button, so a negative value means the finger is above its top
            // edge. For example, y = -40 shows the release-to-cancel hint, and y = 10 restores the
            // normal hint.
            if ( event.getY() < 0)
            {

                activity.hintText.setText( activity.getString(R.string.release_to_cancel));
                activity.hintText.setBackgroundResource( R.drawable.ease_recording_text_hint_bg);
            }
            else
            {
                activity.hintText.setText( activity.getString(R.string.move_up_to_cancel));
                activity.hintText.setBackgroundColor( Color.TRANSPARENT);
            }
            return true;
        case MotionEvent.ACTION_UP:
            v.setPressed( false);
            activity.recordingView.setVisibility( View.INVISIBLE);
            if ( activity.wakeLock.isHeld())
                activity.wakeLock.release();
            // Lifting above the top edge cancels; otherwise stopRecoding returns the recorded
            // length.
            if ( event.getY() < 0)
            {
                // discard the recorded audio.
                activity.recorder.discardRecording();

            }
            else
            {
                String st6 = activity.getResources()
                    .getString( R.string.Recording_without_permission);
                String st7 = activity.getResources().getString(
                    R.string.The_recording_time_is_too_short);
                String st8 = activity.getResources()
                    .getString( R.string.send_failure_please);
                try
                {
                    int length = activity.recorder.stopRecoding();
                    // A positive length sends the file with the length as a string, for example 5
                    // becomes "5". A length of -1011 shows the recording-permission message, and
                    // any other value, such as 0, shows the too-short message.
                    if ( length > 0)
                        activity.sendVoiceMessage( activity.recorder.getVoiceFilePath(),
                            activity.recorder.getVoiceFileName( activity.chatId),
                            Integer.toString( length), false);
                    else if ( length == -1011)
                    {
                        Toast.makeText(activity.getApplicationContext(), st6, Toast.LENGTH_SHORT)
                            .show();
                    }
                    else
                    {
                        Toast.makeText(activity.getApplicationContext(), st7, Toast.LENGTH_SHORT)
                            .show();
                    }
                }
                catch ( Exception e)
                {
                    // A failure while stopping or sending shows the send-failure toast.
                    e.printStackTrace();
                    Toast.makeText(activity, st8, Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        default:
            // Any other action, such as a cancel, hides the view, releases the lock and discards
            // the recording without sending.
            activity.recordingView.setVisibility( View.INVISIBLE);
            if ( activity.wakeLock.isHeld())
                activity.wakeLock.release();
            if ( activity.recorder != null)
                activity.recorder.discardRecording();
            
            return false;
        }
    }
}
