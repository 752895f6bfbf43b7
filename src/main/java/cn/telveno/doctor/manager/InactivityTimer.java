package cn.telveno.doctor.manager;

import android.app.Activity;
import android.os.Handler;

/**
 * Closes the scanning screen after five minutes without a scan, to spare the battery; the time
 * runs only while the screen is in front.
 */
public class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    /**
     * A Handler made without a Looper uses the constructing thread's looper, so create this on the
     * main thread.
     */
    private final Handler handler = new Handler();
    private final Runnable finishTask = new FinishTask();

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /** Starts the five minutes again. */
    public void onActivity() {
        // Removing first keeps at most one finish pending, so each call restarts the five minutes
        // instead of adding one.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finishTask);
    }

    public void onResume() {
        onActivity();
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }

    class FinishTask implements Runnable {
        @Override
        public void run() {
            activity.finish();
        }
    }
}
