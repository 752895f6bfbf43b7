/*
 * Sets PatientFragment's expandedFlag and collapsedFlag back to true when the group popup closes.
 * This lets groups expand normally again and lets the next header long press open a popup.
 */
package cn.telveno.doctor.fragment;

import android.widget.PopupWindow;

class PatientPopupDismissListener implements PopupWindow.OnDismissListener {
    final PatientItemLongClickListener owner;

    PatientPopupDismissListener(PatientItemLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.fragment.expandedFlag = true;
        owner.fragment.collapsedFlag = true;
    }
}
