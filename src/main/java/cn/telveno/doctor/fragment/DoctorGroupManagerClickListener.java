/*
 * Handles a click in the popup shown after a long press on a doctor entry. It reaches
 * DoctorFragment through the long-click listener, opens ContactGroupManagerActivity with the
 * fragment's groupType, and closes the popup.
 */
package cn.telveno.doctor.fragment;

import android.content.Intent;
import android.view.View;

import cn.telveno.doctor.activity.ContactGroupManagerActivity;

class DoctorGroupManagerClickListener implements View.OnClickListener {
    final DoctorLongClickListener listener;

    DoctorGroupManagerClickListener(DoctorLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(listener.fragment.activity, ContactGroupManagerActivity.class).putExtra("groupType", listener.fragment.groupType);
        // Request code 11 returns to DoctorFragment.onActivityResult, which reloads the doctor
        // groups.
        listener.fragment.startActivityForResult(it,11);
        listener.fragment.popupWindow.dismiss();
    }
}
