/*
 * Keeps link navigation inside the disclaimer screen's WebView. Each requested URL is loaded into
 * the same view, and returning true marks the load as handled here rather than by another app.
 */
package cn.telveno.doctor.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DisclaimerWebViewClient extends WebViewClient {

    final DisclaimerActivity activity;

    DisclaimerWebViewClient(DisclaimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
        view.loadUrl(url);
        return true;
    }
}
