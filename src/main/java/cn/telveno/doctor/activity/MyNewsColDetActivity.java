/*
 * Shows a saved news article's content page in a WebView and lets the user remove it from the
 * saved list or change the page's text size. onCreate reads the DataEntity from the "data" extra
 * and the saved size level, then initViews and initWebView build the screen and start loading the
 * URL. The menu icon opens a list popup whose rows lead either to cancelCollection, which posts
 * the cancel request, or to a bottom panel of five size buttons. The shared popupWindow field
 * refers to whichever popup was opened last; the size buttons and PopupDismissClickListener
 * dismiss through it. The chosen level, 1 to 5, is stored under "webTextSize", so later openings
 * start at that size.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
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
import cn.telveno.doctor.entity.NewsBean.DataEntity;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.utils.PreferenceUtils;
import cn.telveno.doctor.view.LoadingDialog;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 我的收藏新闻详情
 */

public class MyNewsColDetActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 头部
     */
    private RelativeLayout backLayout;
    private TextView titleView;
    /**
     * 内容区
     */
    WebView webView;
    /**
     * 底部
     */
    private RelativeLayout fontSizeLayout;
    private ImageView menuButton;
    private LinearLayout anchorLayout;  // Popup 需要定位的参照物
    String[] menuItems;
    /**
     * popupWidth and popupHeight are filled by measureMenuSize just before the list popup is built
     * with them.
     */
    private int popupWidth;
    private int popupHeight;
    PopupWindow popupWindow;
    private View rootView;


    private Button sizeLargestButton;
    private Button sizeLargerButton;
    private Button sizeNormalButton;
    private Button sizeSmallerButton;
    private Button sizeSmallestButton;

    private WebSettings settings;
    /**
     * Size level from 1 (smallest) to 5 (largest), with 3 meaning normal.
     */
    private int textSize;
    DataEntity newsData;
    private TextListAdapter menuAdapter;
    LoadingDialog loadingDialog;

    String accumulated = "";
    Handler handler = new NewsColDetailHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra must be present: initWebView calls getContentUrl on it and cancelCollection
        // uses its id.
        newsData = (DataEntity) this.getIntent().getSerializableExtra("data");
        // Defaults to level 3, normal, when no size has been saved yet.
        textSize = PreferenceUtils.getInt(this, "webTextSize", 3);
        initViews();
        initWebView();
    }

    /**
     * 渲染布局
     */
    private void initViews() {

        // The inflated root is kept because showFontSizeMenu shows the size panel against it.
        rootView = AppUtils.inflate(this, R.layout.activity_webview);
        setContentView(rootView);

        anchorLayout = (LinearLayout) findViewById(R.id.parent_layout);
        backLayout = (RelativeLayout) findViewById(R.id.tleft);
        titleView = (TextView) findViewById(R.id.title_name);
        webView = (WebView) findViewById(R.id.web_view);

        fontSizeLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        menuButton = (ImageView) findViewById(R.id.icon_menu);


    }


    /**
     * 初始化的具体实现
     */
    private void initWebView() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        fontSizeLayout.setVisibility(View.VISIBLE);
        titleView.setText("抗癌最前线");
        menuItems = getResources().getStringArray(R.array.new_col_detail_menu);

        backLayout.setOnClickListener(this);
        menuButton.setOnClickListener(this);


        settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);

        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        // Saved levels map one to one onto the five WebSettings sizes; a value outside 1 to 5
        // leaves the WebView's own default in place.
        switch (textSize) {
            case 1:
                settings.setTextSize(WebSettings.TextSize.SMALLEST);

                break;
            case 2:
                settings.setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 3:
                settings.setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 4:
                settings.setTextSize(WebSettings.TextSize.LARGER);
                break;
            case 5:
                settings.setTextSize(WebSettings.TextSize.LARGEST);

                break;
        }

        webView.loadUrl(newsData.getContentUrl());
        webView.setDownloadListener(new NewsColDetailDownloadListener(this));
        webView.setWebChromeClient(new NewsColDetailChromeClient(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tleft:
                // Back first steps through the WebView's own history, so links followed inside the
                // article are undone one at a time before the screen closes.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    MyNewsColDetActivity.this.finish();
                }

                break;

            case R.id.icon_menu:
                showMenu();
                break;
            //字号设置
            case R.id.menu_text_largest:
                settings.setTextSize(WebSettings.TextSize.LARGEST);
                PreferenceUtils.putInt(this, "webTextSize", 5);
                popupWindow.dismiss();
                break;
            case R.id.menu_text_larger:
                settings.setTextSize(WebSettings.TextSize.LARGER);
                PreferenceUtils.putInt(this, "webTextSize", 4);
                popupWindow.dismiss();
                break;
            case R.id.menu_text_normal:
                settings.setTextSize(WebSettings.TextSize.NORMAL);
                PreferenceUtils.putInt(this, "webTextSize", 3);
                popupWindow.dismiss();
                break;
            case R.id.menu_text_smaller:
                settings.setTextSize(WebSettings.TextSize.SMALLER);
                PreferenceUtils.putInt(this, "webTextSize", 2);
                popupWindow.dismiss();
                break;
            case R.id.menu_text_smallest:
                settings.setTextSize(WebSettings.TextSize.SMALLEST);
                PreferenceUtils.putInt(this, "webTextSize", 1);
                popupWindow.dismiss();
                break;
        }
    }


    /**
     * 初始化和显示PopupMenu
     */
    private void showMenu() {
        // The list is built and measured first because the PopupWindow is created with a fixed
        // pixel size.
        ListView list = createMenuList();
        measureMenuSize(list);
        popupWindow = new PopupWindow(list, popupWidth, popupHeight);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set because on older Android releases a PopupWindow reacts to
        // outside touches and the back key only when it has one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // The drop-down sits directly under the anchor and is shifted right by the anchor's full
        // width.
        popupWindow.showAsDropDown(anchorLayout, anchorLayout.getWidth(), 0);

    }

    /**
     * 测量popup的大小
     * @param list
     */
    private void measureMenuSize(ListView list){
        int height=0;
        // Each row is made through the adapter and measured without limits, so the popup is sized
        // to its content.
        for ( int i = 0; i < list.getAdapter().getCount(); i++)
        {
            View childView = list.getAdapter().getView(i, null, list);
            childView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += childView.getMeasuredHeight();
            // popupWidth keeps its value between calls, so it ends up as the widest row measured
            // in any showing, not just this one.
            popupWidth = popupWidth > childView.getMeasuredWidth() ? popupWidth : childView.getMeasuredWidth();
        }
        // Dividers lie only between rows. For example, three rows of 40 px with a 2 px divider
        // give 120 + 2 × 2 = 124 px.
        popupHeight = height + ((list.getCount() - 1) * list.getDividerHeight());
    }

    /**
     * 创建popupWindow上的菜单列表
     *
     * @return
     */
    private ListView createMenuList() {
        ListView menu = new ListView(this);
        menu.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.WRAP_CONTENT,
                ListView.LayoutParams.WRAP_CONTENT));
        menu.setFastScrollEnabled(false);

        menuAdapter = new TextListAdapter(this);
        menu.setAdapter(menuAdapter);
        menu.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg_chinese));
        menu.setOnItemClickListener(this);
        return menu;
    }

    /**
     * listView的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 cancels the saving and row 1 opens the size panel; any other row does nothing. The
        // list popup is dismissed first in both cases, so popupWindow can then be reused.
        switch (position) {
            case 0://取消收藏
                popupWindow.dismiss();
                cancelCollection();
                break;
            case 1://字号设置
                popupWindow.dismiss();
                showFontSizeMenu();
                break;
        }
    }

    /**
     * 取消收藏
     */
    private void cancelCollection() {
        String accessToken = AppUtils.getValue("accessToken");
        String openId = AppUtils.getValue("openId");
        RequestParams params = new RequestParams();
        params.addHeader("accessToken", accessToken);
        params.addHeader("openId", openId);

        // The news id is appended directly to the URL with no separator, and
        // CancelCollectionListener handles the BaseBean reply.
        HttpManager.requestData(HttpMethod.POST, ApiUrls.newsCollectCancelUrl + newsData.getId(), params,
                BaseBean.class, new CancelCollectionListener(this));


    }

    /**
     * 建立字号菜单，并给其中的按钮添加事件
     */
    private void showFontSizeMenu() {
        View popupView = AppUtils.inflate(this, R.layout.text_menu);

        RelativeLayout popupDismissLayout = (RelativeLayout) popupView.findViewById(R.id.over_view);
        // Taps on the over_view area dismiss the panel through PopupDismissClickListener.
        popupDismissLayout.setOnClickListener(new PopupDismissClickListener(this));
        sizeLargestButton = (Button) popupView.findViewById(R.id.menu_text_largest);
        sizeLargerButton = (Button) popupView.findViewById(R.id.menu_text_larger);
        sizeNormalButton = (Button) popupView.findViewById(R.id.menu_text_normal);
        sizeSmallerButton = (Button) popupView.findViewById(R.id.menu_text_smaller);
        sizeSmallestButton = (Button) popupView.findViewById(R.id.menu_text_smallest);

        // A new PopupWindow replaces the reference to the list menu, which onItemClick has already
        // dismissed.
        popupWindow = new PopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popupView);
        // The panel spans the full width and is placed at the bottom of the root view.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        // The size buttons reuse the activity's onClick, which tells them apart by view id.
        sizeLargestButton.setOnClickListener(this);
        sizeLargerButton.setOnClickListener(this);
        sizeNormalButton.setOnClickListener(this);
        sizeSmallerButton.setOnClickListener(this);
        sizeSmallestButton.setOnClickListener(this);

    }
    /**
     * Static nested listener holding an explicit activity reference; it closes whichever popup
     * popupWindow points to, and only if that popup is still showing.
     */
    static class PopupDismissClickListener implements View.OnClickListener {
        final MyNewsColDetActivity activity;

        PopupDismissClickListener(MyNewsColDetActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.popupWindow.isShowing()) {
                activity.popupWindow.dismiss();
            }
        }
    }
}
