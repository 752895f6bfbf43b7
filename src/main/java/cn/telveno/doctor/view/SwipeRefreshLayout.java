/*
 * Intercepts a vertical drag once it goes past the touch slop, then moves the child by half the
 * pull and feeds the pull fraction to the top or bottom CircleRippleDrawer. On release, endPull
 * either starts the work through setRefreshing or setLoading and the matching listener, or shrinks
 * the bar; in both cases it posts the return-to-start runnable. No new drag is intercepted while
 * refreshing or loading, so the next pull waits for the caller's setRefreshing(false) or
 * setLoading(false). As the setters show, an OnLoadListener's onRefresh gets the pull-down and an
 * OnRefreshListener's onLoadMore gets the pull-up.
 */
package cn.telveno.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Holds one scrolling child. Pulling it down at its top starts a refresh, pulling it up at its
 * end starts a load; a ripple bar at the top or bottom shows the pull and the running work.
 */
public class SwipeRefreshLayout extends ViewGroup {

    /** Which pulls are allowed (setMode), and which one is under way (mode). */
    public enum Mode {
        /**
         * mode holds DISABLED until the first pull sets it; allowedMode BOTH lets canPullDown and
         * canPullUp both pass.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /**
     * Length in ms of the offset and shrink animations.
     */
    private static final int DURATION = 300;

    /**
     * Package-private fields; each of the helper objects below is built with this layout.
     */
    View target;
    /**
     * The top padding, recorded when the target is found.
     */
    int originalOffsetTop;
    /**
     * The target's top minus the top padding: 0 at rest, positive while pulled down and negative
     * while pulled up.
     */
    int currentOffsetTop;
    /**
     * fromOffset is set by animateOffsetToStartPosition and fromProgress by endPull; they are the
     * values the return and shrink animations start from.
     */
    int fromOffset;
    float fromProgress;
    /**
     * Pull fraction of the current drag, from 0 to 1.
     */
    float currentProgress;
    Mode mode = Mode.DISABLED;
    boolean returningToStart;
    final CircleRippleDrawer topProgressDrawer;
    final CircleRippleDrawer bottomProgressDrawer;
    final Animation.AnimationListener returnToStartListener = new ResetAnimationListener(this);

    private final Animation.AnimationListener clearProgressListener = new ClearOffsetAnimationListener(this);
    private final Animation offsetAnimation = new SwipeOffsetAnimation(this);
    private final Animation topShrinkAnimation = new SwipeProgressAnimation(this);
    private final Animation bottomShrinkAnimation = new SwipeScaleAnimation(this);
    private final Runnable returnToStart = new RefreshStartRunnable(this);

    /**
     * Both directions are allowed until setMode says otherwise.
     */
    private Mode allowedMode = Mode.BOTH;
    private boolean loadNoFull;
    private boolean refreshing;
    private boolean loading;
    private boolean dragging;
    private float downY;
    private final int touchSlop;
    private final int barHeight;
    private final float distanceToTrigger;
    private OnLoadListener refreshListener;
    private OnRefreshListener loadListener;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the bar is 8 px tall and a full pull needs 240 px of finger travel.
        barHeight = (int) (4 * density);
        distanceToTrigger = 120 * density;
        topProgressDrawer = new CircleRippleDrawer(this);
        bottomProgressDrawer = new CircleRippleDrawer(this);
    }

    public void setOnRefreshListener(OnLoadListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnRefreshListener listener) {
        loadListener = listener;
    }

    public void setMode(Mode mode) {
        allowedMode = mode;
    }

    /** With false, a load is offered only when the list is longer than the view. */
    public void setLoadNoFull(boolean loadNoFull) {
        this.loadNoFull = loadNoFull;
    }

    /**
     * Each argument is a color resource id, resolved once here; both bars get the same four
     * colors.
     */
    public void setColorSchemeResources(int color1, int color2, int color3, int color4) {
        int c1 = getResources().getColor(color1);
        int c2 = getResources().getColor(color2);
        int c3 = getResources().getColor(color3);
        int c4 = getResources().getColor(color4);
        topProgressDrawer.setColors(c1, c2, c3, c4);
        bottomProgressDrawer.setColors(c1, c2, c3, c4);
    }

    /**
     * Passes its ints on unchanged, so they are read as resource ids as well.
     */
    public void setColorScheme(int color1, int color2, int color3, int color4) {
        setColorSchemeResources(color1, color2, color3, color4);
    }

    /**
     * Only sets the flag and starts or stops the top bar's ripple; no listener is called here.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            topProgressDrawer.start();
        } else {
            topProgressDrawer.stop();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            bottomProgressDrawer.start();
        } else {
            bottomProgressDrawer.stop();
        }
    }

    /**
     * Records from for offsetAnimation and resets the animation so it can run again. Any animation
     * already on the target is cleared before this one starts with the listener given in this
     * call.
     */
    void animateOffsetToStartPosition(int from, Animation.AnimationListener listener) {
        fromOffset = from;
        offsetAnimation.reset();
        offsetAnimation.setDuration(DURATION);
        offsetAnimation.setAnimationListener(listener);
        target.clearAnimation();
        target.startAnimation(offsetAnimation);
    }

    /**
     * Takes a delta, not a position, then rereads currentOffsetTop from the target's new top and
     * redraws the bars.
     */
    void setTargetOffsetTopAndBottom(int offset) {
        target.offsetTopAndBottom(offset);
        currentOffsetTop = target.getTop() - getPaddingTop();
        invalidate();
    }

    /**
     * Adopts the first child once, on demand, because there may be no children yet at
     * construction; later children are never used. It returns false while the layout is empty,
     * which makes measuring, layout and interception skip the child.
     */
    private boolean ensureTarget() {
        if (target == null && getChildCount() > 0) {
            target = getChildAt(0);
            originalOffsetTop = getPaddingTop();
        }
        return target != null;
    }

    /**
     * The child gets exactly this view's size less padding, whatever its own layout params ask
     * for.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ensureTarget()) {
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /**
     * The bars span the full size and ignore padding. The child is placed at its current drag
     * offset, so a relayout in the middle of a pull leaves it where the finger put it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        topProgressDrawer.setBounds(0, 0, width, barHeight);
        bottomProgressDrawer.setBounds(0, height - barHeight, width, height);
        if (ensureTarget()) {
            int childTop = getPaddingTop() + currentOffsetTop;
            target.layout(getPaddingLeft(), childTop, width - getPaddingRight(),
                    childTop + height - getPaddingTop() - getPaddingBottom());
        }
    }

    /**
     * Drawn after super.draw so that the bars lie over the child.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        topProgressDrawer.draw(canvas);
        bottomProgressDrawer.draw(canvas);
    }

    /**
     * A pull down is allowed when the mode permits it and the child is already at its top.
     */
    private boolean canPullDown() {
        return (allowedMode == Mode.BOTH || allowedMode == Mode.PULL_FROM_START)
                && !target.canScrollVertically(-1);
    }

    /**
     * The child must be at its end. canScrollVertically(-1) stays false for content that fits the
     * view, so a short list needs loadNoFull.
     */
    private boolean canPullUp() {
        return (allowedMode == Mode.BOTH || allowedMode == Mode.PULL_FROM_END)
                && !target.canScrollVertically(1)
                && (loadNoFull || target.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A busy or empty layout lets every event through to the child.
        if (!isEnabled() || !ensureTarget() || refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getY() - downY;
            // Down is checked before up. Once either direction matches, dragging stays true and
            // this returns true, so the rest of the gesture goes to onTouchEvent.
            if (dy > touchSlop && canPullDown()) {
                mode = Mode.PULL_FROM_START;
                dragging = true;
            } else if (dy < -touchSlop && canPullUp()) {
                mode = Mode.PULL_FROM_END;
                dragging = true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            // Measured from the down point, so the slop distance counts toward the pull. An upward
            // pull is negated so both directions grow positive, and moving back past the start
            // clamps it to 0.
            float pull = ev.getY() - downY;
            if (mode == Mode.PULL_FROM_END) {
                pull = -pull;
            }
            if (pull < 0) {
                pull = 0;
            }
            currentProgress = Math.min(1f, pull / distanceToTrigger);
            progressDrawer().setProgress(currentProgress);
            // Half the pull, downward or upward by mode. Example at density 2: 120 px of travel
            // gives progress 0.5 and an offset of 60; if currentOffsetTop is 20, the target moves
            // by 40.
            int offset = (int) (mode == Mode.PULL_FROM_START ? pull / 2 : -pull / 2);
            setTargetOffsetTopAndBottom(offset - currentOffsetTop);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            endPull();
            break;
        }
        return true;
    }

    private CircleRippleDrawer progressDrawer() {
        return mode == Mode.PULL_FROM_START ? topProgressDrawer : bottomProgressDrawer;
    }

    /** A full pull starts the work; a short one lets the bar shrink back. */
    private void endPull() {
        if (currentProgress >= 1f) {
            // Cleared before the work starts so that the next drag begins at 0.
            currentProgress = 0f;
            if (mode == Mode.PULL_FROM_START) {
                setRefreshing(true);
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            } else {
                setLoading(true);
                if (loadListener != null) {
                    loadListener.onLoadMore();
                }
            }
        } else {
            // The shrink starts from the pull the drag reached. It runs on this layout, and the
            // layout's own animation is cleared first.
            fromProgress = currentProgress;
            Animation shrink = mode == Mode.PULL_FROM_START ? topShrinkAnimation : bottomShrinkAnimation;
            shrink.reset();
            shrink.setDuration(DURATION);
            shrink.setAnimationListener(clearProgressListener);
            clearAnimation();
            startAnimation(shrink);
        }
        // Posted after both a full and a short pull, so it runs on a later turn of the main
        // thread, once this release has been handled.
        post(returnToStart);
    }
}
