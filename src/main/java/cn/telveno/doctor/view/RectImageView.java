package cn.telveno.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image cell as tall as it is wide.
 */
public class RectImageView extends ImageView {

    public RectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec, so the height takes the same size and mode
        // as the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
