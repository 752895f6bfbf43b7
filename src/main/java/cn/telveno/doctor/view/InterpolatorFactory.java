/*
 * Holds one AccelerateDecelerateInterpolator, made when the class loads; every getInstance call
 * returns that same object, which keeps no per-animation state.
 */
package cn.telveno.doctor.view;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * The easing shared by the refresh ripples.
 */
final class InterpolatorFactory {
    private static final Interpolator INSTANCE = new AccelerateDecelerateInterpolator();

    static Interpolator getInstance() {
        return INSTANCE;
    }
}
