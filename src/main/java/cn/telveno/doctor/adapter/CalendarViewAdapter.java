/*
 * Supplies a ViewPager with a fixed array of views that repeats without end. The page count is the
 * largest int, and each position maps to a view by position modulo the array length. The same few
 * view objects are therefore detached and re-attached as the user swipes.
 */
package cn.telveno.doctor.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class CalendarViewAdapter<V extends View> extends PagerAdapter {

	private View[] views;

	public CalendarViewAdapter(View[] views) {
		this.views = views;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// When every view is already attached, the needed one is detached before it is re-added at
		// index 0, because a view cannot have two parents. For example, with 3 views, position 4
		// reuses views[1].
		if (((ViewPager) container).getChildCount() == views.length) {
			((ViewPager) container).removeView(views[position % views.length]);
		}
		((ViewPager) container).addView(views[position % views.length], 0);
		return views[position % views.length];
	}
	
	@Override
	public int getCount() {
		// The count does not depend on views.length, so the pager looks unbounded, and
		// instantiateItem wraps each position back into the array.
		return Integer.MAX_VALUE;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object handed back by instantiateItem is the view itself, so an identity check
		// matches a page to its view.
		return view == (V) object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((V)container);
	}

	public View[] getViews() {
		return views;
	}
	
}
