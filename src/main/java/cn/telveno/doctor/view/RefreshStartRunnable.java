/*
 * Flags the layout as returning to start, then animates it from its current offset plus top
 * padding, passing returnToStartListener.
 */
package cn.telveno.doctor.view;

class RefreshStartRunnable implements Runnable {
    final SwipeRefreshLayout layout;

    RefreshStartRunnable(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    public void run() {
        this.layout.returningToStart = true;
        this.layout.animateOffsetToStartPosition(this.layout.currentOffsetTop + this.layout.getPaddingTop(), this.layout.returnToStartListener);
    }
}
