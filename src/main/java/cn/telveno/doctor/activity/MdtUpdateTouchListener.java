/*
 * While MDTUpdateActivity's adapter is editable, a finger-down touch leaves that mode, redraws the
 * adapter and returns true to consume the event. Every other touch returns false, so the view
 * handles it normally.
 */
package cn.telveno.doctor.activity;

import android.view.MotionEvent;
import android.view.View;

class MdtUpdateTouchListener implements View.OnTouchListener {
    final MDTUpdateActivity activity;

    MdtUpdateTouchListener(MDTUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (activity.adapter.editable) {
                    activity.adapter.editable = false;
                    activity.adapter.notifyDataSetChanged();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
