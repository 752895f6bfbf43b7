/*
 * Sizes the video grid once it has a width: works out how many columns fit, gives the adapter the
 * resulting column width as the item height, then unregisters itself.
 */
package cn.telveno.doctor.fragment;

import android.annotation.TargetApi;
import android.widget.GridView;

import cn.telveno.doctor.utils.ScrollUtils;

class GridLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

	GridLayoutListener(ImageGridFragment fragment, GridView gridView) {
		this.fragment = fragment;
		this.gridView = gridView;
	}

	@TargetApi(16)
	public void onGlobalLayout() {
		// A width of 720 with thumbnail 150 and spacing 10 gives 4 columns and a column width of
		// 720 / 4 - 10 = 170.
		int numColumns = (int) Math.floor(
				gridView.getWidth()
						/ (fragment.thumbnailSize + fragment.spacing));
		// Before the grid is measured its width is 0, so no column fits and the listener stays
		// registered for the next layout pass.
		if (numColumns > 0) {
			int columnWidth = gridView.getWidth() / numColumns
					- fragment.spacing;
			fragment.adapter.setItemHeight(columnWidth);
			// removeOnGlobalLayoutListener exists only from API 16; older releases need the
			// deprecated name.
			if (ScrollUtils.hasJellyBean()) {
				gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				
			} else {
				gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				
			}
		}
	}

	final ImageGridFragment fragment;
	final GridView gridView;
}
