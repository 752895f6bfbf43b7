/*
 * When its animation ends, sets the layout's current top offset to 0 and its mode to DISABLED; the
 * other callbacks come from SwipeAnimationListener.
 */
package cn.telveno.doctor.view;

import android.view.animation.Animation;

class ResetAnimationListener extends SwipeAnimationListener {
    final SwipeRefreshLayout layout;

    ResetAnimationListener(SwipeRefreshLayout layout) {
        super(layout);
        this.layout = layout;
    }

    public void onAnimationEnd(Animation animation) {
        this.layout.currentOffsetTop = 0;
        this.layout.mode = SwipeRefreshLayout.Mode.DISABLED;
    }
}
