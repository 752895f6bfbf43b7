package cn.telveno.doctor.camera;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Resize Size Animation Helper Class
 */
public class SizeAnimation extends Animation {

    final int startSize;
    final int endSize;
    final View view;
    final boolean animateHeight;

    public SizeAnimation(final View view, final ImageParameters params) {
        animateHeight = params.isPortrait();
        this.view = view;
        // The start size is read from the view when the animation is built, so this must be
        // constructed after layout, or it starts from 0.
        startSize = animateHeight ? this.view.getHeight() : this.view.getWidth();
        endSize = params.getAnimationSize();
    }

    /**
     * @param time   A value between 0.0 and 1.0 indicating our current point
     *               in the animation where 0.0 represents the start and 1.0 represents
     *               the end
     * @param traans A Transformation object that is provided to help you record
     *               information about the progress of the animation.
     */
    @Override
    protected void applyTransformation(final float time, final Transformation traans) {
        int value;
        // Linear interpolation, e.g. from 100 to 300 at time 0.25 gives 150.
        value = (int) (startSize + (endSize - startSize) * time);
        if (animateHeight) {
            //设置的参数代表高度
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Changes the view's shared LayoutParams in place, so the new size only takes effect
            // through the requestLayout below.
            layoutParams.height = value;
        } else {
            //设置的参数代表宽度
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = value;
        }

        // Without this call, the changed size would not be measured and the frame would not show.
        view.requestLayout();
    }

    /**
     * This is called when an animation is created but not started.
     * Width and height describe the bounds of the element being animated.
     * parentWidth and parentHeight describe the bounds
     * of its container.
     *
     * @param width        Width of the view being animated
     * @param height       Height of the view being animated
     * @param parentWidth  Width of the view containing the view being animated
     * @param parentHeight Height of the view containing the view being animated
     */
    @Override
    public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    /**
     * @return Returns true if this animation will change the bounds of
     *         the view since it was last drawn
     */

    @Override
    public boolean willChangeBounds() {
        // Returns true because each frame changes the view's size through its layout params.
        return true;
    }
}
