/*
 * Stores the tapped province's id under the "provinceId" preference, then opens DistrictActivity
 * for a result with request code 3, passing the activity's uuid along.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.doctor.entity.Province;
import cn.telveno.doctor.utils.PreferenceUtils;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener
{
    final ProvinceActivity activity;

    ProvinceItemClickListener(ProvinceActivity activity)
    {
        this.activity = activity;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(activity.getApplicationContext(), DistrictActivity.class);
        intent.putExtra("uuid", activity.uuid);

        // Saved before the district screen is started, so the id is already stored when that
        // screen opens.
        PreferenceUtils.save(activity.getApplicationContext(), "provinceId", activity.provinces.get(position).getId());

        activity.startActivityForResult(intent, 3);
    }
}
