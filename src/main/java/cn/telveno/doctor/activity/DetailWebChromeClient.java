/*
 * Watches page loading for NewDetailActivity. Once progress reaches 100, it sends an empty message
 * with what 0 to the activity's handler, and every progress value still goes to the superclass.
 */
package cn.telveno.doctor.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DetailWebChromeClient extends WebChromeClient {
    final NewDetailActivity activity;

    DetailWebChromeClient(NewDetailActivity newDetailActivity) {
        this.activity = newDetailActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            this.activity.handler.sendEmptyMessage(0);
        }
        super.onProgressChanged(view, newProgress);
    }
}
