/*
 * Shows the comments on one vote item page by page and, unless hidden, lets the user post a new
 * one. onCreate reads the vote id and the isShow flag and builds the views. initData then wires
 * the adapter and listeners and requests page 1. Pull-down refresh resets currentPage to 1 and
 * pull-up advances it; both go through loadComments, and the isLoading flag makes each ignore
 * gestures while it is true. OnlineTPCommentResponseListener and CommentListResponseListener are
 * given this activity and handle the post and list results.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.OnlineTPCommentAdapter;
import cn.telveno.doctor.config.UrlConfig;
import cn.telveno.doctor.entity.BaseBean;
import cn.telveno.doctor.entity.CommentInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.MyListViewPullDownAndUp;
import cn.telveno.doctor.view.RefreshListener;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class OnlineTPCommentActivity extends Activity implements View.OnClickListener,RefreshListener{
    MyListViewPullDownAndUp listView;
    private RelativeLayout backLayout;
    private String votId;
    OnlineTPCommentAdapter commentAdapter;
    /**
     * Created in onCreate before initData runs, so the adapter is built over this list instance.
     */
    List<CommentInfo.DataEntity> comments;
    LoadingDialog loadingDialog;
    /**
     * Set by onRefresh and onLoadMore before a request; while it is true, further refresh and
     * load-more gestures do nothing.
     */
    boolean isLoading;
    private RelativeLayout inputLayout;
    EditText commentInput;
    private Button submitButton;
    /**
     * 1-based page number, sent as curPage.
     */
    int currentPage = 1;
    /**
     * Sent as pageSize with every list request, so each page asks for 15 comments.
     */
    private final int pageSize = 15;
    private boolean isShow;// 为true时隐藏评论框
    private InputMethodManager inputMethodManager;// 隐藏键盘

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Appended to both the comment-post URL and the comment-list URL.
        votId = getIntent().getStringExtra("votId");
        isShow = getIntent().getBooleanExtra("isShow", false);
        comments = new ArrayList<CommentInfo.DataEntity>();
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_comment);
        listView = (MyListViewPullDownAndUp) findViewById(R.id.lv_comment);

        backLayout = (RelativeLayout) findViewById(R.id.back_layout_comment);

        inputLayout = (RelativeLayout) findViewById(R.id.comment_layout);
        commentInput = (EditText) findViewById(R.id.comment_input);
        submitButton = (Button) findViewById(R.id.bt_submit_comment);

        // When isShow is true the input row is hidden, which leaves the screen read-only.
        if(isShow) {
            inputLayout.setVisibility(View.GONE);
        } else {
            inputLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        commentAdapter = new OnlineTPCommentAdapter(comments,this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        listView.setAdapter(commentAdapter);
        backLayout.setOnClickListener(this);
        listView.setRefreshListener(this);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = commentInput.getText().toString();
                // Only empty text is rejected; whitespace-only text is still posted.
                if (TextUtils.isEmpty(content)) {
                    AppUtils.showToast(OnlineTPCommentActivity.this, "内容为空！");
                } else {
                    submitComment(content);
                }
            }
        });
        // 加载评论数据
        loadComments(currentPage + "", true);
    }

    /**
     * 提交评论
     */
    final void submitComment(String content) {
        // The credentials stored by AppUtils go in the headers, and the text goes in the body
        // parameter context.
        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");

        RequestParams params = new RequestParams();
        params.addHeader("accessToken", accessToken);
        params.addHeader("openId", openId);
        params.addBodyParameter("context", content);

        HttpManager.requestData(HttpMethod.POST, UrlConfig.voteCommentUrl + votId, params,
                BaseBean.class,
                new OnlineTPCommentResponseListener(this));
    }

    /**
     * 隐藏软键盘
     */
    final void hideKeyboard() {
        // 隐藏键盘
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // The keyboard is hidden only when the window's soft input mode is not STATE_HIDDEN
            // and some view has focus, because the call needs that view's window token.
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    final void loadComments(String curPage, final boolean isRefreshing) {
        // A new dialog is made and shown for every page request.
        loadingDialog = new LoadingDialog(this);
        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");

        RequestParams params = new RequestParams();
        params.addHeader("accessToken", accessToken);
        params.addHeader("openId", openId);
        params.addBodyParameter("curPage", curPage + "");
        params.addBodyParameter("pageSize", pageSize + "");

        loadingDialog.show();
        // isRefreshing goes to CommentListResponseListener together with this activity; it is true
        // for the first load and for refreshes, and false for load-more.
        HttpManager.requestData(HttpMethod.POST, UrlConfig.voteCommentListUrl + votId, params,
                CommentInfo.class,
                new CommentListResponseListener(this, isRefreshing));
    }

    @Override
    public void onClick(View view) {
        // Only the back row is handled, and it closes the activity.
        switch (view.getId()) {
            case R.id.back_layout_comment:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            // E.g. after pages 1 to 3 were loaded, currentPage goes from 3 to 1 and curPage "1" is
            // requested with isRefreshing true.
            currentPage = 1;
            loadComments(currentPage + "", true);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // The page is advanced before the request; the listener steps it back if the request
            // fails.
            currentPage++;
            // E.g. currentPage goes from 1 to 2 and curPage "2" is requested with isRefreshing
            // false.
            loadComments(currentPage + "", false);
        }
    }
}
