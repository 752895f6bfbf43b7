/*
 * Frame layout that shows one of its loading, error, empty or content children according to an
 * integer state. Construction adds the first three views and posts a PagerRefreshRunnable.
 * refresh(false) moves a ready, error or empty state to loading and hands a PagerDataRunnable to a
 * background thread. refresh(true) calls getLoadData and shows the matching child. The subclass's
 * content view is created only the first time state 5 is reached.
 */
package cn.telveno.doctor.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import cn.telveno.doctor.R;
import cn.telveno.doctor.manager.ThreadManager;
import cn.telveno.doctor.utils.AppUtils;

public abstract class LoadingViewPager extends FrameLayout {

	private View loadingView;
	private View errorView;
	private View emptyView;
	private View contentView;

	private FrameLayout.LayoutParams layoutParams;
	private Context context;

	public LoadingViewPager(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		state = 1;
		loadingView = createLoadingView();
		layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (loadingView != null) {
			addView(loadingView, layoutParams);
		}
		errorView = createErrorView();
		if (errorView != null) {
			addView(errorView, layoutParams);
		}
		emptyView = createEmptyView();
		if (emptyView != null) {
			addView(emptyView, layoutParams);
		}

		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		AppUtils.post(new PagerRefreshRunnable(this));
	}

	//状态:1,准备加载数据,2.数据正在加载中
	int state;

	/**
	 * States 1 and 2 show the loading view, 3 the error view, 4 the empty view and 5 the content
	 * view; any other value hides all of them.
	 */
	final void updateVisibility() {
		if (loadingView != null) {
			loadingView.setVisibility((state == 1 || state == 2) ? View.VISIBLE : View.GONE);
		}
		if (errorView != null) {
			errorView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
		}
		if (emptyView != null) {
			emptyView.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
		}
		// Created lazily and added last, so it sits above the other children.
		if (contentView == null && state == 5) {
			contentView = createContentView();
			addView(contentView, layoutParams);
		}
		if (contentView != null) {
			contentView.setVisibility(state == 5 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 马上刷新
	 *
	 * @param refreshNow
	 */
	public synchronized void refresh(boolean refreshNow) {
		if (!refreshNow) {
			// Error and empty fall back to 1 so the next check starts a new load. State 2 means a
			// load is already running, so nothing new starts. The method is synchronized so two
			// callers cannot both start a load.
			if (state == 4 || state == 3) {
				state = 1;
			}
			if (state == 1) {
				state = 2;
				// 在后台获取数据更新界面
                ThreadManager.newInstance().executeLongTask(new PagerDataRunnable(LoadingViewPager.this));
			}
		} else { // 立即刷新
			// getLoadData runs on the calling thread. Its enum values 3 to 5 line up with the
			// error, empty and content states.
			state = getLoadData().getValue();
			updateVisibility();
		}
	}

	/**
	 * 真正执行任务
	 */
	protected abstract LoadData getLoadData();

	public enum LoadData {
	    ERROR(3),
	    EMPTY(4),
	    SUCCESS(5);

	    int value = 0;

	    LoadData(int value) {
	        this.value = value;
	    }

	    public int getValue() {
	        return value;
	    }
	}

	private View createEmptyView() {
		return AppUtils.inflate(context, R.layout.loading_nodata);
	}

	private View createErrorView() {
		return AppUtils.inflate(context, R.layout.loading_error);
	}

	private View createLoadingView() {
		return AppUtils.inflate(context, R.layout.loading_animation);
	}

	protected abstract View createContentView();
}
