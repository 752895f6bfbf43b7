/*
 * Opens HospitalActivity for the tapped district. It passes the activity's parentUuid as "uuid",
 * stores the district's id in preferences under "pospitalId", and starts the screen for a result
 * with request code 4.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.doctor.entity.District;
import cn.telveno.doctor.utils.PreferenceUtils;

class DistrictItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final DistrictActivity activity;

    DistrictItemClickListener(DistrictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent intent = new Intent(activity.getApplicationContext(), HospitalActivity.class);
        intent.putExtra("uuid", activity.parentUuid);
        // Position maps straight onto districts because DistrictCallback builds the list's adapter
        // from that same list.
        PreferenceUtils.putString(activity.getApplicationContext(),"pospitalId",activity.districts.get(position).getId());
        activity.startActivityForResult(intent, 4);
    }
}
