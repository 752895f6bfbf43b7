/*
 * Touch listener on an option's input: on ACTION_DOWN (0) it smoothly scrolls the last opened row
 * back to its start, and it returns false so the EditText still handles the touch.
 */
package cn.telveno.doctor.adapter;

import android.view.MotionEvent;
import android.view.View;

class ScrollResetListener implements View.OnTouchListener {
    final OptionAdapter adapter;

    ScrollResetListener(OptionAdapter optionAdapter) {
        this.adapter = optionAdapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 0:
                if (null != this.adapter.openedView) {
                    ((OptionViewHolder) this.adapter.openedView.getTag()).scrollView.smoothScrollTo(0, 0);
                    break;
                }
                break;
        }
        return false;
    }
}
