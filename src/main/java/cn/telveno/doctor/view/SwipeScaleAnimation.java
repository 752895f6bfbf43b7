/*
 * Lowers the bottom progress drawer from fromProgress to 0 in step with the interpolated time;
 * e.g. 0.6 at time 0.5 sets 0.3.
 */
package cn.telveno.doctor.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SwipeScaleAnimation extends Animation {
    final SwipeRefreshLayout layout;

    SwipeScaleAnimation(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    public void applyTransformation(float interpolatedTime, Transformation t) {
        this.layout.bottomProgressDrawer.setProgress(this.layout.fromProgress + ((0.0f - this.layout.fromProgress) * interpolatedTime));
    }
}
