/*
 * Returns the tapped hospital to the caller of HospitalActivity as result code 7 and closes the
 * activity. The intent carries the result and does not launch its target.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.doctor.entity.Hospital;

class HospitalItemClickListener implements AdapterView.OnItemClickListener {
    final HospitalActivity activity;

    HospitalItemClickListener(HospitalActivity hospitalactivity) {
        activity = hospitalactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity.getApplicationContext(), ImprovePersonaInformationActivity.class);
        intent.putExtra("hosptitalId", activity.hospitals.get(i).getId());
        intent.putExtra("hosptitalname", activity.hospitals.get(i).getName());
        intent.putExtra("uuid", activity.uuid);
        // The path joins provinceId, hospitalId and the tapped id with slashes; for example, 3, 12
        // and 45 give "3/12/45".
        intent.putExtra("hospitalids", (new StringBuilder()).append(activity.provinceId).append("/").append(activity.hospitalId).append("/").append(activity.hospitals.get(i).getId()).toString());
        activity.setResult(7, intent);
        activity.finish();
    }
}
