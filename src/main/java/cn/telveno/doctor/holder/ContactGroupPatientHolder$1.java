package cn.telveno.doctor.holder;

import android.view.View;

/**
 * Tapping a patient row toggles its selection for the new group and updates the checkbox.
 */
class ContactGroupPatientHolder$1 implements View.OnClickListener {
    final ContactGroupPatientHolder holder;

    ContactGroupPatientHolder$1(ContactGroupPatientHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.getData().isChecked = !holder.getData().isChecked;
        if (holder.getData().isChecked) {
            holder.activity.selectedPatients.add(holder.getData());
        } else {
            holder.activity.selectedPatients.remove(holder.getData());
        }
        holder.itemLayout.setupdateChecked(holder.getData().isChecked);
    }
}
