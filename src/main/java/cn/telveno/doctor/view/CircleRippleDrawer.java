/*
 * Paints a refresh indicator clipped to a bounds rectangle of a host view, which calls setBounds
 * and then draw. While running, rings in four colours grow from a point half the bounds width
 * across and half its height above its bottom, in a 2000 ms loop. During the second after stop, a
 * zero-alpha layer hides a band that widens from the centre. When idle, setProgress draws one
 * static circle scaled by its value. draw keeps posting invalidations for as long as it animates.
 */
package cn.telveno.doctor.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

final class CircleRippleDrawer {
    private static final Interpolator interpolator = InterpolatorFactory.getInstance();
    private View view;
    private final Paint paint = new Paint();
    private int startColor;
    private int middleColor;
    private int endColor;
    private int fadeColor;
    private Rect bounds = new Rect();
    private final RectF rect = new RectF();
    /**
     * Animation clock origin; setProgress zeroes it.
     */
    private long startTime;
    /**
     * Set by stop; while it is non-zero, draw keeps animating for one more second and then resets
     * it to 0.
     */
    private long stopTime;
    private boolean running;
    /**
     * Static circle size as a fraction of half the width; when not animating, it is drawn only
     * within (0, 1].
     */
    private float radius;

    public CircleRippleDrawer(View view) {
        this.view = view;
        // Default colours until setColors is called.
        this.startColor = -1291845632;
        this.middleColor = Integer.MIN_VALUE;
        this.endColor = 1291845632;
        this.fadeColor = 436207616;
    }

    void setColors(int start, int middle, int end, int fade) {
        this.startColor = start;
        this.middleColor = middle;
        this.endColor = end;
        this.fadeColor = fade;
    }

    void setProgress(float percent) {
        // e.g. a value of 0.5 on bounds 200 pixels wide draws a static circle of radius 50.
        this.radius = percent;
        this.startTime = 0;
        ViewCompat.postInvalidateOnAnimation(this.view);
    }

    void start() {
        // Ignored while already running, so repeated calls do not restart the clock.
        if (!this.running) {
            this.radius = 0.0f;
            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            this.running = true;
            this.view.postInvalidate();
        }
    }

    void stop() {
        if (this.running) {
            this.radius = 0.0f;
            this.stopTime = AnimationUtils.currentAnimationTimeMillis();
            this.running = false;
            this.view.postInvalidate();
        }
    }

    void draw(Canvas canvas) {
        int width = this.bounds.width();
        int height = this.bounds.height();
        int barWidth = width / 2;
        int barOffset = this.bounds.bottom - (height / 2);
        boolean restoreToCount = false;
        int saveCount = canvas.save();
        canvas.clipRect(this.bounds);
        if (this.running || this.stopTime > 0) {
            long time = AnimationUtils.currentAnimationTimeMillis();
            // timea is the position within the 2000 ms cycle and timeb the number of full cycles;
            // e.g. 2500 ms after start gives timea 500, timeb 1 and circlePercent 25.
            long timea = (time - this.startTime) % 2000;
            long timeb = (time - this.startTime) / 2000;
            float circlePercent = ((float) timea) / 20.0f;
            if (this.running) {
                restoreToCount = false;
            } else if (time - this.stopTime >= 1000L) {
                // Clearing stopTime sends later draws to the static branch instead of the
                // animation.
                this.stopTime = 0;
                return;
            } else {
                // 停止后一秒内从中间向两侧收起
                float barPercent = ((float) ((time - this.stopTime) % 1000L)) / 10.0f;
                // barPercent runs from 0 to 100 over that second; e.g. 500 ms after stop gives 50,
                // so w is the half-width times the interpolation of 0.5.
                float w = ((float) barWidth) * interpolator.getInterpolation(barPercent / 100.0f);
                this.rect.set(((float) barWidth) - w, 0.0f, ((float) barWidth) + w, (float) height);
                // The zero-alpha layer hides whatever is drawn into it inside rect, so the hidden
                // band widens from the centre until the whole width is hidden.
                canvas.saveLayerAlpha(this.rect, 0, 0);
                restoreToCount = true;
            }
            // The first cycle paints startColor as the background; later cycles change the
            // background every quarter cycle.
            if (timeb == 0) {
                canvas.drawColor(this.startColor);
            } else if (circlePercent >= 0.0f && circlePercent < 25.0f) {
                canvas.drawColor(this.fadeColor);
            } else if (circlePercent >= 25.0f && circlePercent < 50.0f) {
                canvas.drawColor(this.startColor);
            } else if (circlePercent >= 50.0f && circlePercent < 75.0f) {
                canvas.drawColor(this.middleColor);
            } else {
                canvas.drawColor(this.endColor);
            }
            // Each ring grows over half a cycle, and a new one starts every quarter; e.g. at
            // circlePercent 60 the endColor ring gets input 0.7 and the fadeColor ring gets 0.2.
            if (circlePercent >= 0.0f && circlePercent <= 25.0f) {
                drawRipple(canvas, (float) barWidth, (float) barOffset, this.startColor, (circlePercent + 25.0f) * 2.0f / 100.0f);
            }
            if (circlePercent >= 0.0f && circlePercent <= 50.0f) {
                drawRipple(canvas, (float) barWidth, (float) barOffset, this.middleColor, 2.0f * circlePercent / 100.0f);
            }
            if (circlePercent >= 25.0f && circlePercent <= 75.0f) {
                drawRipple(canvas, (float) barWidth, (float) barOffset, this.endColor, (circlePercent - 25.0f) * 2.0f / 100.0f);
            }
            if (circlePercent >= 50.0f && circlePercent <= 100.0f) {
                drawRipple(canvas, (float) barWidth, (float) barOffset, this.fadeColor, (circlePercent - 50.0f) * 2.0f / 100.0f);
            }
            if (circlePercent >= 75.0f && circlePercent <= 100.0f) {
                drawRipple(canvas, (float) barWidth, (float) barOffset, this.startColor, (circlePercent - 75.0f) * 2.0f / 100.0f);
            }
            // After stop, if a static radius is set, the hiding layer is restored and the static
            // circle is drawn on top under a fresh clip.
            if (this.radius > 0.0f && restoreToCount) {
                canvas.restoreToCount(saveCount);
                saveCount = canvas.save();
                canvas.clipRect(this.bounds);
                drawStatic(canvas, barWidth, barOffset);
            }
            ViewCompat.postInvalidateOnAnimation(this.view);
        } else if (this.radius > 0.0f && this.radius <= 1.0f) {
            drawStatic(canvas, barWidth, barOffset);
        }
        canvas.restoreToCount(saveCount);
    }

    private void drawStatic(Canvas canvas, int width, int offset) {
        this.paint.setColor(this.startColor);
        canvas.drawCircle((float) width, (float) offset, ((float) width) * this.radius, this.paint);
    }

    /**
     * The circle has radius width and is centred at (width, offset), scaled by the interpolated
     * percent, so it reaches the half-width at an interpolation of 1.
     */
    private void drawRipple(Canvas canvas, float width, float offset, int color, float percent) {
        this.paint.setColor(color);
        canvas.save();
        canvas.translate(width, offset);
        float interpolatedTime = interpolator.getInterpolation(percent);
        canvas.scale(interpolatedTime, interpolatedTime);
        canvas.drawCircle(0.0f, 0.0f, width, this.paint);
        canvas.restore();
    }

    /**
     * Must be set before draw; an empty rectangle clips everything away.
     */
    void setBounds(int left, int top, int right, int bottom) {
        this.bounds.left = left;
        this.bounds.top = top;
        this.bounds.right = right;
        this.bounds.bottom = bottom;
    }
}
