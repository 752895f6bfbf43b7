/*
 * Handles taps in the patient list. When selectPatient is true, the tap opens the patient's case
 * list with request code 700 and passes the openId, the name and the flag along. When it is false,
 * the openId and name go back to the caller with result code 300 and the screen closes.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.doctor.entity.PatientDBInfo;

/**
 * Opens the case list of the clicked patient, or returns the patient as result.
 */
class PatientListItemClickListener implements AdapterView.OnItemClickListener
{
    final PatientListActivty activity;

    PatientListItemClickListener(PatientListActivty activity)
    {
        this.activity = activity;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (activity.selectPatient)
        {
            Intent intent = new Intent(activity, PatientCaseListActivity.class);
            // position indexes patients, the list that PatientSearchWatcher refills with the
            // matching entries.
            intent.putExtra("patientId", activity.patients.get(position).openId);
            intent.putExtra("patientName", activity.patients.get(position).userName);
            intent.putExtra("selectPatient", activity.selectPatient);

            activity.startActivityForResult(intent, 700);
        } else
        {
            Intent result = new Intent();
            result.putExtra("patientId", activity.patients.get(position).openId);
            result.putExtra("patientName", activity.patients.get(position).userName);

            activity.setResult(300, result);
            activity.finish();
        }
    }
}
