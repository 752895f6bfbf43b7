/*
 * Makes each tapped link in the about page load in this same WebView and reports the URL as
 * handled, so the page never opens elsewhere.
 */
package cn.telveno.doctor.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps link navigation inside the about WebView.
 */
class AboutUsWebViewClient extends WebViewClient {

    final AboutUsActivity activity;

    AboutUsWebViewClient(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
