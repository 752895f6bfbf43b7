/*
 * Draws a 90-degree arc that starts at the angle field, so changing angle and redrawing turns it.
 * startRotate clears stopped and sends the RotateHandler its first message; stopRotate only sets
 * stopped again.
 */
package cn.telveno.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading dialog's spinner: a quarter arc on a circle that a RotateThread turns by 3.6
 * degrees every interval ms while it is not stopped.
 */
public class MoveRoundView extends View {
    /**
     * volatile, like angle, so a write made on one thread is seen by the others.
     */
    volatile boolean stopped = true;
    long interval = 10;
    volatile float angle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final RotateHandler handler = new RotateHandler(this);

    public MoveRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xff2fa8e1);
    }

    public void startRotate() {
        // Only a call that finds the view stopped sends a message, so repeated calls while it
        // turns send none.
        if (stopped) {
            stopped = false;
            handler.sendEmptyMessage(0);
        }
    }

    public void stopRotate() {
        stopped = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is inset by the stroke width so the stroke stays inside the view; a 100 by 80
        // view gives radius 40 - 6 = 34 around (50, 40).
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, angle, 90, false, paint);
    }
}
