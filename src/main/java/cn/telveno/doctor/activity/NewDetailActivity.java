/*
 * Shows one news article in a WebView and lets the reader collect or uncollect it and change the
 * page's text size. onCreate reads the serialized NewsBean.DataEntity from the "data" extra and
 * the saved text size, builds the views, then initData configures the WebView and loads the
 * article URL. The title-bar more button opens a list popup. Its first row posts a collect or
 * cancel-collect request, and its second swaps in a bottom text-size sheet whose buttons route
 * back to onClick. The collected flag picks the request and is returned as "collectStatus" with
 * result code 200 when the user leaves.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.NewsBean;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 抗癌最前线详情
 * 
 * 
 */
public class NewDetailActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	private RelativeLayout loadingLayout;
	private RelativeLayout titleBack;
	private TextView titleText;
	WebView webView;
	private WebSettings webSettings;
	private ImageView moreButton;
	/**
	 * Option labels chosen in initData from the collect status; they stay null when that status is
	 * neither "0" nor "1".
	 */
	String[] menuItems;
	String buffer = "";
	NewsBean.DataEntity newsData;
	private DetailOptionAdapter menuAdapter;
	private LinearLayout anchorLayout;
	/**
	 * Saved text size level, from 1 (smallest) to 5 (largest); 3 is normal and is the default when
	 * nothing is stored.
	 */
	private int textSize;
	/**
	 * Holds whichever popup was opened last: the option list from showPopup or the text-size sheet
	 * from showTextSizePopup. The dismiss calls in onClick and onItemClick act on this field, so
	 * they close the popup that is current at that moment.
	 */
	PopupWindow popupWindow;
	private Button normalButton;
	private Button largestButton;
	private Button largerButton;
	private Button smallerButton;
	private Button smallestButton;
	/**
	 * Largest measured row width. It is never reset, so it keeps the widest value across openings.
	 */
	private int popupWidth;
	private int popupHeight;
	private View rootView;
	LoadingDialog loadingDialog;
	Handler handler = new NewDetailHandler(this);
	/**
	 * Whether the article is collected. It starts from the intent's collect status, decides
	 * between collect and cancelCollect, and is reported back on exit.
	 */
	boolean collected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The entity arrives serialized, so this is a copy; changes to it reach the list screen
		// only through the result set on exit.
		newsData = (NewsBean.DataEntity) intent.getSerializableExtra("data");
		// 获取文字大小设置值
		textSize = PreferenceUtils.getInt(NewDetailActivity.this, "webTextSize",
				3);
		initViews();
		initData();
	}

	private void initViews() {
		rootView = AppUtils.inflateView(this, R.layout.new_detail);
		setContentView(rootView);
		anchorLayout = (LinearLayout) findViewById(R.id.anchor_layout);
		titleBack = (RelativeLayout) findViewById(R.id.relativeLayout_back);
		titleText = (TextView) findViewById(R.id.textView_title);
		webView = (WebView) findViewById(R.id.webView_new_detail);
		loadingLayout = (RelativeLayout) findViewById(R.id.progressbar_layout);
		moreButton = (ImageView) findViewById(R.id.imageView_more);
	}

	private void initData() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		loadingLayout.setVisibility(View.VISIBLE);
		titleText.setText("抗癌最前线");
		// Status "0" selects the uncollected labels and "1" the collected ones; any other value
		// leaves menuItems null and collected false.
		if (TextUtils.equals("0", newsData.getCollectStatus())) {
			// 未收藏
			menuItems = getResources()
					.getStringArray(R.array.news_detail_option);
			collected = false;
		} else if (TextUtils.equals("1", newsData.getCollectStatus())) {
			// 已收藏
			menuItems = getResources().getStringArray(
					R.array.news_detail_option_collected);
			collected = true;
		}
		titleBack.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);

		// 设置文字大小
		switch (textSize) {
		// Levels outside 1–5 match no case and leave the WebView's default size.
		case 1:
			webSettings.setTextSize(TextSize.SMALLEST);
			break;
		case 2:
			webSettings.setTextSize(TextSize.SMALLER);
			break;
		case 3:
			webSettings.setTextSize(TextSize.NORMAL);
			break;
		case 4:
			webSettings.setTextSize(TextSize.LARGER);
			break;
		case 5:
			webSettings.setTextSize(TextSize.LARGEST);
			break;
		}

		webView.setDownloadListener(new DownloadStartListener(this));

		webView.setWebChromeClient(new DetailWebChromeClient(this));
		// Loaded last, after zoom, JavaScript and text size are set, so the first render already
		// uses them.
		webView.loadUrl(newsData.getContentUrl());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_back:
			// The back control first walks back through pages opened inside the WebView; only when
			// there is no history does it return to the list.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {

				Intent data = new Intent();
				if (collected) {
					data.putExtra("collectStatus", "1");// 已收藏
				} else {
					data.putExtra("collectStatus", "0");// 未收藏
				}
				// Result code 200 with "collectStatus" is what NewsActivity.onActivityResult
				// checks before updating its row.
				this.setResult(200, data);
				finish();
			}

			break;
		case R.id.imageView_more:
			// 展示选项
			showPopup();
			break;
		// The five size buttons exist only in the text-size sheet. Each sets the WebView size,
		// stores levels 5 down to 1 under "webTextSize" for the next onCreate, and closes that
		// sheet.
		case R.id.button_textSize_largest:
			webSettings.setTextSize(WebSettings.TextSize.LARGEST);
			// 保存设置的字体大小
			PreferenceUtils.putInt(NewDetailActivity.this, "webTextSize", 5);
			popupWindow.dismiss();
			break;
		case R.id.button_textSize_larger:
			webSettings.setTextSize(WebSettings.TextSize.LARGER);
			// 保存设置的字体大小
			PreferenceUtils.putInt(NewDetailActivity.this, "webTextSize", 4);
			popupWindow.dismiss();
			break;
		case R.id.button_textSize_normal:
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			// 保存设置的字体大小
			PreferenceUtils.putInt(NewDetailActivity.this, "webTextSize", 3);
			popupWindow.dismiss();
			break;
		case R.id.button_textSize_smaller:
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
			// 保存设置的字体大小
			PreferenceUtils.putInt(NewDetailActivity.this, "webTextSize", 2);
			popupWindow.dismiss();
			break;
		case R.id.button_textSize_smallest:
			webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
			// 保存设置的字体大小
			PreferenceUtils.putInt(NewDetailActivity.this, "webTextSize", 1);
			popupWindow.dismiss();
			break;
		}

	}

	private void showPopup() {
		// 选项
		ListView menuList = createMenuList();
		// Sizes must be computed before the PopupWindow is built, because it takes a fixed width
		// and height.
		measurePopupSize(menuList);
		popupWindow = new PopupWindow(menuList, popupWidth, popupHeight);
		popupWindow.setOutsideTouchable(true);
		// A non-null background lets the popup close on an outside touch or the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// An x offset of the anchor's own width places the popup to the right of the anchor.
		popupWindow.showAsDropDown(anchorLayout, anchorLayout.getWidth(), 0);
	}

	private void measurePopupSize(ListView menuList) {
		int totalHeight = 0;
		for (int i = 0; i < menuList.getAdapter().getCount(); i++) {
			View listItem = menuList.getAdapter().getView(i, null, menuList);
			// measure(0, 0) passes UNSPECIFIED specs, giving each row its natural size. For two
			// rows 48 and 50 px tall and a 1 px divider, popupHeight is 48 + 50 + 1 × (2 − 1) =
			// 99.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
			popupWidth = popupWidth > listItem.getMeasuredWidth() ? popupWidth
					: listItem.getMeasuredWidth();
		}
		// 总高度+分割线高度
		popupHeight = totalHeight
				+ menuList.getDividerHeight() * (menuList.getCount() - 1);
	}

	// 创建弹出选项列表
	private ListView createMenuList() {
		ListView menuList = new ListView(this);
		menuList.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		menuList.setFastScrollEnabled(false);
		menuAdapter = new DetailOptionAdapter(this);
		menuList.setAdapter(menuAdapter);

		menuList.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.menu_popup_background));
		menuList.setOnItemClickListener(this);
		return menuList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 toggles collection and row 1 opens the text-size sheet; other positions do
		// nothing.
		switch (position) {
		case 0:
			// 收藏或取消收藏
			popupWindow.dismiss();
			if (collected) {
				// 取消收藏
				cancelCollect();
			} else {
				// 收藏
				collect();
			}
			break;
		case 1:
			// 字体大小
			popupWindow.dismiss();
			showTextSizePopup();
			break;
		}
	}

	private void cancelCollect() {
		String accessToken = AppUtils.getPreference("accessToken");
		String openId = AppUtils.getPreference("openId");
		// Credentials go in headers and the article id is appended to the URL. The reply is parsed
		// as BaseBean and handed to a listener built with this activity.
		RequestParams params = new RequestParams();
		params.addHeader("accessToken", accessToken);
		params.addHeader("openId", openId);

		HttpManager.requestData(HttpMethod.POST,
				ApiUrls.newsCollectCancelUrl + newsData.getId(), params,
				BaseBean.class, new CancelCollectListener(this));
	}

	private void collect() {
		String accessToken = AppUtils.getPreference("accessToken");
		String openId = AppUtils.getPreference("openId");
		RequestParams params = new RequestParams();
		params.addHeader("accessToken", accessToken);
		params.addHeader("openId", openId);

		// Same request shape as cancelCollect; only the URL base differs.
		HttpManager.requestData(HttpMethod.POST,
				ApiUrls.newsCollectAddUrl + newsData.getId(), params,
				BaseBean.class, new CollectListener(this));
	}

	private void showTextSizePopup() {
		View textSizeMenu = AppUtils.inflateView(this, R.layout.text_zoom_menu);
		((RelativeLayout) textSizeMenu.findViewById(R.id.relativeLayout_root))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				});

		largestButton = (Button) textSizeMenu
				.findViewById(R.id.button_textSize_largest);
		largerButton = (Button) textSizeMenu
				.findViewById(R.id.button_textSize_larger);
		normalButton = (Button) textSizeMenu
				.findViewById(R.id.button_textSize_normal);
		smallerButton = (Button) textSizeMenu
				.findViewById(R.id.button_textSize_smaller);
		smallestButton = (Button) textSizeMenu
				.findViewById(R.id.button_textSize_smallest);
		popupWindow = new PopupWindow(this);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(textSizeMenu);
		popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		// The listeners point at this activity, so size changes are handled by the size cases in
		// onClick.
		largestButton.setOnClickListener(this);
		largerButton.setOnClickListener(this);
		normalButton.setOnClickListener(this);
		smallerButton.setOnClickListener(this);
		smallestButton.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Mirrors the title back control, so the system back key reports the same result.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {

			Intent data = new Intent();
			if (collected) {
				data.putExtra("collectStatus", "1");// 已收藏
			} else {
				data.putExtra("collectStatus", "0");// 未收藏
			}
			this.setResult(200, data);
			finish();
		}
	}
}
