/*
 * Gives feedback after a code has been read by playing a bundled beep sound and vibrating for 200
 * ms. The constructor routes the activity's volume keys to the music stream. The player is created
 * on the first beep, reused for later beeps and released by close. Both methods are synchronized
 * on the manager.
 */
package cn.telveno.doctor.manager;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import cn.telveno.doctor.R;

/**
 * Beeps and vibrates when a code has been read.
 */
public class BeepManager {

    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private MediaPlayer mediaPlayer;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // This makes the hardware volume keys on this activity change the music stream's volume.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (mediaPlayer == null) {
            // MediaPlayer.create returns null when it cannot prepare the resource. In that case
            // the next check skips the sound, but the vibration still runs.
            mediaPlayer = MediaPlayer.create(activity, R.raw.beep);
        }
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }

    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // The field is cleared so that a beep after close builds a fresh player instead of
            // using a released one.
            mediaPlayer = null;
        }
    }
}
