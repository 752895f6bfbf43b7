/*
 * Pauses the fragment's image loader while the grid flings and resumes it on any other scroll
 * state.
 */
package cn.telveno.doctor.fragment;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import cn.telveno.doctor.utils.ScrollUtils;

class GridScrollListener implements OnScrollListener {
	GridScrollListener(ImageGridFragment fragment) {
		this.fragment = fragment;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			// The pause happens only before Honeycomb; on newer releases a fling leaves loading
			// running.
			if (!ScrollUtils.hasHoneycomb()) {
				fragment.imageLoader.setPauseWork(true);
			}
		} else {
			fragment.imageLoader.setPauseWork(false);
		}
	}

	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	final ImageGridFragment fragment;
}
