/*
 * Main-thread handler for NewDetailActivity. Message 0 dismisses the loading dialog, message 1
 * renders activity.buffer as UTF-8 HTML in the WebView, and other codes are ignored.
 */
package cn.telveno.doctor.activity;

import android.os.Handler;
import android.os.Message;

class NewDetailHandler extends Handler {
    final NewDetailActivity activity;

    NewDetailHandler(NewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 0:
                    activity.loadingDialog.dismiss();
                    break;
                case 1:
                    try {
                        // A null base URL makes the WebView use about:blank, so relative links in
                        // buffer are not resolved against any site. Load errors are only printed.
                        activity.webView.loadDataWithBaseURL(null, activity.buffer, "text/html", "UTF-8", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
