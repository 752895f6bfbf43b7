/*
 * Runs cache maintenance on an AsyncTask thread, with the action chosen by an Integer message code
 * passed as the first parameter.
 */
package cn.telveno.doctor.utils;

import android.os.AsyncTask;

public class CacheTask extends AsyncTask {

    public static final int MESSAGE_CLEAR = 0;
    public static final int MESSAGE_INIT_DISK_CACHE = 1;
    public static final int MESSAGE_CLOSE = 3;
    final ImageLoader imageLoader;

    protected CacheTask(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask(params);
    }

    protected Void runTask(Object... params) {
        // Only MESSAGE_CLEAR triggers work. Any other code falls to the default and returns null,
        // and a first parameter that is not an Integer throws ClassCastException.
        switch ((Integer) params[0]) {
            case MESSAGE_CLEAR:
                imageLoader.clearCache();
                break;
            default:
                break;
        }
        return null;
    }
}
