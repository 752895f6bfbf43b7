package cn.telveno.doctor.holder;

import android.view.View;

/**
 * Tapping a doctor row toggles its selection for the new group and updates the checkbox.
 */
class ContactGroupDoctorHolder$1 implements View.OnClickListener {
    final ContactGroupDoctorHolder holder;

    ContactGroupDoctorHolder$1(ContactGroupDoctorHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.getData().isChecked = !holder.getData().isChecked;
        if (holder.getData().isChecked) {
            holder.activity.selectedDoctors.add(holder.getData());
        } else {
            holder.activity.selectedDoctors.remove(holder.getData());
        }
        holder.itemLayout.setupdateChecked(holder.getData().isChecked);
    }
}
