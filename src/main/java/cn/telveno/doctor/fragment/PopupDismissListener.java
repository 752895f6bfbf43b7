/*
 * When DoctorLongClickListener's add-group popup closes, sets the fragment's firstResume and
 * firstVisible to true, so groups can expand and the popup can show again.
 */
package cn.telveno.doctor.fragment;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final DoctorLongClickListener parent;

    PopupDismissListener(final DoctorLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        parent.fragment.firstResume = true;
        parent.fragment.firstVisible = true;
    }
}
