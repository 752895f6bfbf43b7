/*
 * Image view that draws its drawable through a mask. Each onDraw paints the image, stretched to
 * the view, into an offscreen layer. It then draws the subclass's mask bitmap with DST_IN, so only
 * pixels under the mask's opaque areas survive. Restoring the layer composites the result onto the
 * view. The mask is created once and reused until it is recycled.
 */
package cn.telveno.doctor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {

    /**
     * DST_IN keeps the destination, which is the image, scaled by the alpha of the source, which
     * is the mask.
     */
    private static final Xfermode XFERMODE = new PorterDuffXfermode(
            PorterDuff.Mode.DST_IN);
    private Bitmap mask;
    private Paint paint;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable != null) {
            try {
                if (paint == null) {
                    paint = new Paint();
                    // The paint is built lazily on the first draw that has a drawable and is then
                    // reused.
                    paint.setFilterBitmap(false);
                    paint.setXfermode(XFERMODE);
                }

                // Save the layer on which to composite the bitmap and the
                // mask later
                int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(),
                        null, Canvas.MATRIX_SAVE_FLAG |
                                Canvas.CLIP_SAVE_FLAG |
                                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                                Canvas.CLIP_TO_LAYER_SAVE_FLAG);

                // Draw the image
                drawable.setBounds(0, 0, getWidth(), getHeight());
                // The bounds were set to the full view, so the image is stretched to fill it
                // whatever the scale type.
                drawable.draw(canvas);

                // Draw the mask
                if (mask == null || mask.isRecycled()) {
                    // The mask is kept across draws; a recycled mask is replaced on the next draw.
                    mask = createMask(); // creation delegated to inherited
                    // classes
                }
                // Drawn inside the saved layer, so DST_IN affects only the image pixels just
                // drawn, not what lies beneath the view.
                canvas.drawBitmap(mask, 0, 0, paint);

                // Blend the bitmap and mask
                canvas.restoreToCount(layer);
            } catch (Exception e) {
                // Attempting to draw with recycled bitmap
                System.out
                        .println("localStringBuilder==" + new StringBuilder(
                                "Attempting to draw with recycled bitmap. View ID = "));
            }
        }
    }

    /**
     * Subclasses return a view-sized bitmap whose alpha marks the visible area. onDraw calls this
     * inside its try block.
     */
    public abstract Bitmap createMask();
}
