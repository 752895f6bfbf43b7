/*
 * Main-thread handler for MyNewsColDetActivity. Message 0 dismisses the loading dialog, message 1
 * renders activity.accumulated into webView as UTF-8 HTML, and other codes are ignored.
 */
package cn.telveno.doctor.activity;

import android.os.Handler;
import android.os.Message;

class NewsColDetailHandler extends Handler {
    final MyNewsColDetActivity activity;

    NewsColDetailHandler(MyNewsColDetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The interrupted check reads the thread the Handler runs on, so a message that arrives
        // after that thread is interrupted is dropped.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 0:
                    activity.loadingDialog.dismiss();
                    break;
                case 1:
                    try {
                        activity.webView.loadDataWithBaseURL(null, activity.accumulated, "text/html", "UTF-8", null);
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
