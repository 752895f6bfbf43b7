/*
 * Shows a tutorial page from the server in a WebView, built from the shared base URL plus a fixed
 * HTML path, and uses a title-bar area to close the screen.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;

public class UseNotebookActivity extends Activity{
	private RelativeLayout backLayout;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_use_notebook);
		backLayout = (RelativeLayout) findViewById(R.id.notebook_back_layout);
		webView = (WebView)findViewById(R.id.web_view);
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadPage(ApiUrls.baseUrl+"html/doctor_tutorial.html");
	}
	/**
	 * 加载网络页面
	 */
	private void loadPage(String url) {
		WebSettings settings = webView.getSettings();
		// The page gets DOM storage, JavaScript and the app cache. LOAD_DEFAULT serves cached
		// content while it has not expired and otherwise loads from the network.
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓冲模式
		// This encoding only applies to pages that do not declare their own charset.
		settings.setDefaultTextEncodingName("gb2312");
		webView.loadUrl(url);
		// The TutorialWebViewClient is built with this activity and is attached after loadUrl has
		// been called.
		webView.setWebViewClient(new TutorialWebViewClient(this));
	}
}
