/*
 * Pages the emoji grids in a ViewPager. Each page is the prebuilt view at its index, added to the
 * pager when instantiated and removed when destroyed. The view itself is the page key, so
 * isViewFromObject compares identities.
 */
package cn.telveno.doctor.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 表情页
 */
public class ExpressionPagerAdapter extends PagerAdapter {
	private List<View> views;

	public ExpressionPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}
}
