package cn.telveno.doctor.view;

import android.view.animation.Animation;

/**
 * Base of SwipeRefreshLayout's animation listeners: they act only when an animation ends.
 */
abstract class SwipeAnimationListener implements Animation.AnimationListener {

    /**
     * The layout argument is not stored. onAnimationEnd is left to each subclass.
     */
    SwipeAnimationListener(SwipeRefreshLayout layout) {
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
