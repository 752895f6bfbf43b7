/*
 * Tapping a row in DoctorListActivity returns that doctor to the caller with result code 400 and
 * closes the list. The doctor's openId goes under "doctorId" and userName under "doctorName".
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.doctor.entity.DoctorDBInfo;

class DoctorPickListener implements AdapterView.OnItemClickListener {

    final DoctorListActivity activity;

    DoctorPickListener(DoctorListActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        // The position indexes activity.doctors, the list DoctorSearchWatcher rewrites, so a tap
        // after filtering picks the doctor shown in that filtered row.
        intent.putExtra("doctorId", activity.doctors.get(position).openId);
        intent.putExtra("doctorName",
                activity.doctors.get(position).userName);
        activity.setResult(400, intent);
        activity.finish();
    }
}
