/*
 * Receives WebView download-start events on the collected-news detail screen. For each event it
 * submits a Runnable to ThreadManager's long-task executor.
 */
package cn.telveno.doctor.activity;

import android.webkit.DownloadListener;

import cn.telveno.doctor.manager.ThreadManager;

class NewsColDetailDownloadListener implements DownloadListener {
    final MyNewsColDetActivity activity;

    NewsColDetailDownloadListener(MyNewsColDetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        ThreadManager.newInstance().executeLongTask(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
