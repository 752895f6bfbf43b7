/*
 * Touch listener on each option row that snaps its swipe fully open or shut when the touch goes
 * down or up.
 */
package cn.telveno.doctor.adapter;

import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {
    final OptionAdapter adapter;

    SwipeTouchListener(OptionAdapter optionAdapter) {
        this.adapter = optionAdapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Down closes the last opened row, then falls into the up case.
            case 0:
                if (null != this.adapter.openedView) {
                    ((OptionViewHolder) this.adapter.openedView.getTag()).scrollView.smoothScrollTo(0, 0);
                }
                // falls through to the release handling
            case 1:
                OptionViewHolder optionViewHolder = (OptionViewHolder) view.getTag();
                this.adapter.openedView = view;
                int scrollX = optionViewHolder.scrollView.getScrollX();
                int width = optionViewHolder.deleteArea.getWidth();
                // Under half the delete width the row closes; e.g. with width 120, scrollX 50
                // closes, while scrollX 70 scrolls on by 120.
                if (scrollX < width / 2) {
                    optionViewHolder.scrollView.smoothScrollTo(0, 0);
                } else {
                    optionViewHolder.scrollView.scrollBy(width, 0);
                }
                // Down and up are consumed; moves and other actions return false.
                return true;
            default:
                return false;
        }
    }
}
