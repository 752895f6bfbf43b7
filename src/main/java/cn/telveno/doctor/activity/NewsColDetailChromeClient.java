/*
 * Watches page load progress in the collected-news WebView. At 100 percent it sends message 0 to
 * activity.handler, which is the code NewsColDetailHandler uses to dismiss the loading dialog.
 */
package cn.telveno.doctor.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NewsColDetailChromeClient extends WebChromeClient {
    final MyNewsColDetActivity activity;

    NewsColDetailChromeClient(MyNewsColDetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            activity.handler.sendEmptyMessage(0);// 如果全部载入,隐藏进度对话框
        }
        super.onProgressChanged(view, newProgress);
    }
}
