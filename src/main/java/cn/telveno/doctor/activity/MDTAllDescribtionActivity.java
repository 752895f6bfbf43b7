/*
 * Shows the comments and rating for one MDT, named by the "id" intent extra, in a swipe list with
 * pull-to-refresh and load-more. loadData requests page 1 of 12 comments, and MdtDescListListener
 * receives the response. The refresh and load-more listeners are handed this activity. Fields such
 * as rating, curPage, comments and isRefreshing are package-visible, so other classes in this
 * package can read and set them. showComments fills the list and the rating bar.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.doctor.R;
import cn.telveno.doctor.adapter.CommentAdapter;
import cn.telveno.doctor.api.ApiUrls;
import cn.telveno.doctor.base.BaseActivity;
import cn.telveno.doctor.entity.MDTAllDescribtionEntity;
import cn.telveno.doctor.entity.MDTAllDescribtionEntity.DataEntity.ListEntity;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;
import cn.telveno.doctor.view.LoadingDialog;
import cn.telveno.doctor.view.LoadingViewPager.LoadData;
import cn.telveno.doctor.view.SwipeRefreshLayout;
import cn.telveno.doctor.view.SwipeRefreshLayout.Mode;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

public class MDTAllDescribtionActivity extends BaseActivity {
	private TextView titleView;
	private RelativeLayout backLayout;
	private RelativeLayout ratingLayout;
	private RatingBar ratingBar;
	private ListView commentList;
	float rating;
	int curPage = 1;
	List<ListEntity> comments;
	CommentAdapter commentAdapter;
	boolean isRefreshing;
	SwipeRefreshLayout refreshLayout;
	private int mdtId;
	LoadingDialog loadingDialog;

	/**
	 * Static package-level entry so other classes in this package can run the private
	 * showComments.
	 */
	static void access$2500(MDTAllDescribtionActivity activity, List list) {
		activity.showComments(list);
	}

	@Override
	protected LoadData loadData() {
		// A missing extra leaves -1, which is then sent as the path segment, e.g. ".../-1".
		mdtId = getIntent().getIntExtra("id", -1);
		requestComments(1, 12);
		return LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.mdt_all_describtion_layout);
		bindViews(view);
		setupListeners();
		return view;
	}

	private void setupListeners() {
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refreshLayout.setOnLoadListener(new MdtDescLoadMoreListener(this));

		refreshLayout.setOnRefreshListener(new MdtDescRefreshListener(this));
	}

	/**
	 * The curPage parameter shadows the field, so the field is not changed here. Missing
	 * credentials show a toast and return before the dialog appears or any request is sent.
	 */
	final void requestComments(int curPage, int pageSize) {

		loadingDialog = new LoadingDialog(this);
		RequestParams params = new RequestParams();
		String accessToken = AppUtils.getPreference("accessToken");
		String openId = AppUtils.getPreference("openId");
		if (TextUtils.isEmpty(openId)) {
			AppUtils.showToast("openid为空");
			return;
		}
		if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast("accessToken为空");
			return;
		}
		loadingDialog.show();
		params.addHeader("accessToken", accessToken);
		params.addHeader("openId", openId);
		params.addBodyParameter("curPage", curPage + "");
		params.addBodyParameter("pageSize", pageSize + "");
		// The MDT id becomes a path segment: id 7 targets mdtCommentListUrl + "/7", with paging
		// sent in the body.
		HttpManager.requestData(HttpMethod.POST, ApiUrls.mdtCommentListUrl + "/" + mdtId, params,
				MDTAllDescribtionEntity.class, new MdtDescListListener(this));
	}

	private void showComments(List<ListEntity> comments) {
		// Only the first call wraps its list in an adapter. Later calls just notify, so new rows
		// appear only if they were added to that first list object.
		if (commentAdapter == null) {
			commentAdapter = new CommentAdapter(comments, context);
			commentList.setAdapter(commentAdapter);
		} else {
			commentAdapter.notifyDataSetChanged();
		}
		titleView.setText("全部评论");
		// The rating row stays hidden until at least one comment is listed. It then shows the
		// rating field as last set.
		if (commentAdapter.getCount() > 0) {
			ratingBar.setRating(rating);
			ratingLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	private void bindViews(View view) {
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mdt_comment_swipeview);
		commentList = (ListView) view.findViewById(R.id.mdt_comment_list);
		titleView = (TextView) view.findViewById(R.id.title_text);
		backLayout = (RelativeLayout) view.findViewById(R.id.title_back_layout);
		ratingLayout = (RelativeLayout) view.findViewById(R.id.mdt_rating_layout);
		ratingBar = (RatingBar) view.findViewById(R.id.mdt_comment_rating);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_purple, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// BOTH enables the refresh and load-more gestures wired in setupListeners.
		refreshLayout.setMode(Mode.BOTH);
		refreshLayout.setLoadNoFull(false);
	}

}
