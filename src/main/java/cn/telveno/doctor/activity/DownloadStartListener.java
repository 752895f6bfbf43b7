/*
 * When a web view download starts, builds a DownloadTask around this listener, whose activity
 * field points at NewDetailActivity, and hands it to the ThreadManager from newInstance through
 * executeLongTask.
 */
package cn.telveno.doctor.activity;

import android.webkit.DownloadListener;

import cn.telveno.doctor.manager.ThreadManager;

class DownloadStartListener implements DownloadListener {
    final NewDetailActivity activity;

    DownloadStartListener(NewDetailActivity newDetailActivity) {
        this.activity = newDetailActivity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Runnable downloadTask = new DownloadTask(this);
        ThreadManager.newInstance().executeLongTask(downloadTask);
    }
}
