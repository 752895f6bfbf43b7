/*
 * Lowers the top progress drawer linearly in interpolated time from fromProgress to 0; e.g. 0.8 at
 * time 0.5 sets 0.4.
 */
package cn.telveno.doctor.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SwipeProgressAnimation extends Animation {
    final SwipeRefreshLayout layout;

    SwipeProgressAnimation(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    public void applyTransformation(float interpolatedTime, Transformation t) {
        this.layout.topProgressDrawer.setProgress(this.layout.fromProgress + ((0.0f - this.layout.fromProgress) * interpolatedTime));
    }
}
