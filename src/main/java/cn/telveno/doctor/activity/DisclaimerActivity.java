/*
 * Shows the user statement in a title-bar page whose WebView loads a page bundled in the app's
 * assets, with a back area that closes the screen.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.telveno.doctor.R;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;

/**
 * 用户声明页面
 *
 */
public class DisclaimerActivity extends BaseActivity {

	private WebView webView;
	private RelativeLayout backLayout;

	@Override
	protected LoadData loadData() {
		return LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.activity_disclaimer);
		webView = (WebView) view.findViewById(R.id.web_view);

		backLayout = (RelativeLayout) view.findViewById(R.id.back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// JavaScript is turned on before the local asset page loads, and DisclaimerWebViewClient
		// takes over the WebView's page callbacks.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/index.html");
		webView.setWebViewClient(new DisclaimerWebViewClient(this));

		return view;
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

}
