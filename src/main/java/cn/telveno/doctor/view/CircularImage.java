/*
 * Image view with a circular mask. It gives MaskedImage a view-sized mask bitmap holding an
 * opaque, anti-aliased oval, so only the part of the image inside that oval survives the DST_IN
 * blend.
 */
package cn.telveno.doctor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap createMask() {
        // The mask is sized from the current view dimensions. createBitmap throws for a zero width
        // or height, so this only works once the view has been laid out.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        float width = getWidth();
        float height = getHeight();

        canvas.drawOval(new RectF(0, 0, width, height), paint);

        return mask;
    }

}
