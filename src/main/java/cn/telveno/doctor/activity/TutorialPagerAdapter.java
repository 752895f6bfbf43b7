/*
 * Feeds the welcome screen's ViewPager from WelcomeActivity.pageViews. Each page is the view at
 * its index, added to the container when instantiated and removed when destroyed. The view itself
 * is the page key, so isViewFromObject is an identity check, and getCount reads the list size on
 * every call.
 */
package cn.telveno.doctor.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of the first-run tutorial: the welcome screen's image views, one a page.
 */
class TutorialPagerAdapter extends PagerAdapter {
	final WelcomeActivity activity;

	TutorialPagerAdapter(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = activity.pageViews.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
