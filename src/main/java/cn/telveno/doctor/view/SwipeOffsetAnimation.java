/*
 * Moves the layout's target from fromOffset toward originalOffsetTop as the animation runs,
 * shifting it each frame by the difference from its current top.
 */
package cn.telveno.doctor.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SwipeOffsetAnimation extends Animation {
    final SwipeRefreshLayout layout;

    SwipeOffsetAnimation(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    public void applyTransformation(float interpolatedTime, Transformation t) {
        int offset = 0;
        // If the two offsets are equal, the target goes to 0; e.g. fromOffset 120 and
        // originalOffsetTop 0 at time 0.25 give 120 - 30 = 90.
        if (this.layout.fromOffset != layout.originalOffsetTop) {
            offset = this.layout.fromOffset + ((int) ((this.layout.originalOffsetTop - this.layout.fromOffset) * interpolatedTime));
        }
        this.layout.setTargetOffsetTopAndBottom(offset - this.layout.target.getTop());
    }
}
