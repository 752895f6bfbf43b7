/*
 * EditText with a clear button. The right compound drawable from the layout is kept as the clear
 * icon and hidden at start, and a tap released over it empties the text. The focus and text-change
 * listeners are given this view and can toggle the icon through setClearDrawableVisible. shake()
 * attaches a short jitter animation.
 */
package cn.telveno.doctor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

public class CleanableEditText extends EditText {

    boolean focused;
    private Drawable clearIcon;

    public CleanableEditText(Context context) {
        super(context);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable, in left, top, right, bottom order. It must be read before
        // setClearDrawableVisible(false) removes it.
        clearIcon = getCompoundDrawables()[2];
        setOnFocusChangeListener(new EditTextFocusListener(this));
        addTextChangedListener(new ClearTextWatcher(this));
        setClearDrawableVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            // The icon's area runs from the start of the right padding-plus-drawable region to the
            // plain right padding. Example: width 300, total right padding 60 and right padding 10
            // give x in (240, 290).
            boolean touched = event.getX() > (getWidth() - getTotalPaddingRight()) && event.getX() < (getWidth() - getPaddingRight());
            if (touched) {
                this.setText("");
            }
        }
        // Every action, a clearing tap included, still reaches the normal EditText handling.
        return super.onTouchEvent(event);
    }

    protected void setClearDrawableVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void shake() {
        Animation shakeAnimation = createShakeAnimation(5);
        setAnimation(shakeAnimation);
    }

    public Animation createShakeAnimation(int counts) {
        // Moves up to 10 px on both axes. CycleInterpolator(5) swings it back and forth five times
        // over the 1000 ms duration.
        Animation shakeAnimation = new TranslateAnimation(0, 10, 0, 10);
        shakeAnimation.setInterpolator(new CycleInterpolator(counts));
        shakeAnimation.setDuration(1000);
        return shakeAnimation;
    }
}
