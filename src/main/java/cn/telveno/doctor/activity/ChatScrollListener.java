/*
 * Hides the soft keyboard when the user starts dragging the chat message list; every other scroll
 * event is ignored.
 */
package cn.telveno.doctor.activity;

import android.widget.AbsListView;

/**
 * 滑动消息列表时收起软键盘
 */
class ChatScrollListener implements AbsListView.OnScrollListener {
	final ChatActivity activity;

	ChatScrollListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only SCROLL_STATE_TOUCH_SCROLL counts, so the keyboard is hidden once per drag rather
		// than on every frame.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			activity.hideKeyboard();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
