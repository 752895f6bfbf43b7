/*
 * Follows one vertical gesture in onTouchEvent: a downward pull at the top grows the header, an
 * upward pull at the end changes the footer text, and the release decides whether to start work.
 * The refreshing and loadingMore flags block a second start until the matching stop method clears
 * them; onRefreshComplete, onLoadComplete and finishLoadMore only delegate to those stop methods.
 */
package cn.telveno.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a header row (position 0) and a footer row (after the last item). Pulling the list
 * down at its top asks the RefreshListener to refresh; pulling it up at its end asks it to load
 * more. The caller ends each with stopRefresh or stopLoadMore.
 */
public class MyListViewPullDownAndUp extends ListView {

	private final TextView header;
	private final TextView footer;
	private final int rowHeight;
	private RefreshListener refreshListener;
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * -1 marks that no gesture start has been recorded yet.
	 */
	private float downY = -1;
	private int pull;

	public MyListViewPullDownAndUp(Context context, AttributeSet attrs) {
		super(context, attrs);
		// One 50dp row in pixels; a pull must reach it to trigger either action.
		rowHeight = (int) (50 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		// A height of 0 hides the header until a pull.
		header.setHeight(0);
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setHeight(rowHeight);
		footer.setText("上拉加载更多");
		addFooterView(footer, null, false);
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move that arrives with no recorded down starts the gesture at this point.
			if (downY < 0) {
				downY = ev.getY();
			}
			// Half the finger travel: a 130 px drag down gives a pull of 65, which is below a 100
			// px row at density 2, so the header is 65 px tall and shows "下拉刷新".
			pull = (int) (ev.getY() - downY) / 2;
			if (!refreshing && pull > 0 && getFirstVisiblePosition() == 0) {
				header.setHeight(pull);
				header.setText(pull >= rowHeight ? "松开刷新" : "下拉刷新");
			} else if (!loadingMore && pull < 0 && getLastVisiblePosition() == getCount() - 1) {
				footer.setText(-pull >= rowHeight ? "松开加载更多" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (!refreshing) {
				if (pull >= rowHeight && getFirstVisiblePosition() == 0) {
					refreshing = true;
					header.setHeight(rowHeight);
					header.setText("正在刷新…");
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else {
					header.setHeight(0);
				}
			}
			// A load-more also waits for any refresh to end, including one that this same release
			// has just started.
			if (!loadingMore && !refreshing && -pull >= rowHeight && getLastVisiblePosition() == getCount() - 1) {
				loadingMore = true;
				footer.setText("正在加载…");
				if (refreshListener != null) {
					refreshListener.onLoadMore();
				}
			} else if (!loadingMore) {
				footer.setText("上拉加载更多");
			}
			pull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setHeight(0);
	}

	public void onRefreshComplete() {
		stopRefresh();
	}

	public void stopLoadMore() {
		loadingMore = false;
		footer.setText("上拉加载更多");
	}

	public void onLoadComplete() {
		stopLoadMore();
	}

	/** Ends a load-more that found nothing further to load. */
	public void finishLoadMore() {
		stopLoadMore();
	}
}
