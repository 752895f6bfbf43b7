/*
 * Dismisses the SelectPopupWindow when a touch is released above the top of its ll_toplay child,
 * and consumes every touch on the content view.
 */
package cn.telveno.doctor.view;

import android.view.MotionEvent;
import android.view.View;

import cn.telveno.doctor.R;

class PopupTouchListener implements View.OnTouchListener {
    final SelectPopupWindow popup;

    PopupTouchListener(SelectPopupWindow popup) {
        this.popup = popup;
    }

    public boolean onTouch(View v, MotionEvent event) {
        int height = this.popup.contentView.findViewById(R.id.ll_toplay).getTop();
        int y = (int) event.getY();
        // Action 1 is MotionEvent.ACTION_UP, and y is relative to the touched content view.
        if (event.getAction() == 1 && y < height) {
            this.popup.dismiss();
        }
        return true;
    }
}
