/*
 * Forwards ViewPager page selection to CandlerActivity. It updates the slide state first, then
 * refreshes the selected page. Scroll callbacks are ignored.
 */
package cn.telveno.doctor.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class CandlerPageChangeListener implements OnPageChangeListener {
    final CandlerActivity activity;

    CandlerPageChangeListener(CandlerActivity activity){
        super();
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int i){
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageSelected(int i){
        activity.updateSlideState(i);
        activity.refreshPage(i);
    }
}
