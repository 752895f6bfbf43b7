/*
 * Keeps every link inside UseNotebookActivity's WebView. Each URL is loaded into the same view,
 * and returning true reports the load as handled, so no outside browser opens.
 */
package cn.telveno.doctor.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps link navigation inside the tutorial WebView.
 */
class TutorialWebViewClient extends WebViewClient {

    final UseNotebookActivity activity;

    TutorialWebViewClient(UseNotebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
