/*
 * Shows a static "about us" page in a WebView inside the base activity's layout. createView builds
 * the view, makes a tap on the root layout close the page, and starts loading the page at once.
 * loadData reports success straight away, so nothing is fetched before the view is shown.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

/**
 *  关于我们
 */
public class AboutUsActivity extends BaseActivity {
	
	private RelativeLayout rootLayout;
	private WebView webView;
	
	@Override
	protected LoadData loadData() {
		return LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.activity_about_us);
		rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
		webView = (WebView) view.findViewById(R.id.about_webview);
		// A tap on the root layout that no child view consumes finishes the activity and works as
		// a back button.
		rootLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutUsActivity.this.finish();
			}
		});
		
		// baseUrl is read here on each call, not copied into a constant, so this page follows any
		// value baseUrl holds at the time.
		setupWebView(ApiUrls.baseUrl + "html/doctorAboutUs.html");
		return view;
	}
	
	/**
	 * 设置WebView
	 */
	private void setupWebView(String url) {
		WebSettings settings = webView.getSettings();
		
		// 设置支持HTML5
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Pages that declare no charset of their own are decoded as GB2312.
		settings.setDefaultTextEncodingName("gb2312");
		
		webView.loadUrl(url);
		webView.setWebViewClient(new AboutUsWebViewClient(this));
	} 

	@Override
	protected boolean hasTitleBar() {
		return true;
	}
	
}
