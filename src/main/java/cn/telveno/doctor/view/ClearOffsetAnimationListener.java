/*
 * Resets the SwipeRefreshLayout's currentProgress to 0 when the animation it listens to ends; the
 * other callbacks come from SwipeAnimationListener.
 */
package cn.telveno.doctor.view;

import android.view.animation.Animation;

class ClearOffsetAnimationListener extends SwipeAnimationListener {
    final SwipeRefreshLayout layout;

    ClearOffsetAnimationListener(SwipeRefreshLayout layout) {
        super(layout);
        this.layout = layout;
    }

    public void onAnimationEnd(Animation animation) {
        this.layout.currentProgress = 0.0f;
    }
}
