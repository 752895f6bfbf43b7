/*
 * Returns the tapped office to OfficeActivity's caller: its name and id, together with the
 * activity's uuid, go into the result intent under code 6 before the activity finishes.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.doctor.entity.Office;

class OfficeItemClickListener implements AdapterView.OnItemClickListener {
    final OfficeActivity activity;

    OfficeItemClickListener(OfficeActivity officeActivity) {
        this.activity = officeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The intent only carries result data; its target class is not started.
        Intent intent = new Intent(this.activity, ImprovePersonaInformationActivity.class);
        intent.putExtra("uuid", this.activity.uuid);
        intent.putExtra("officeName", this.activity.offices.get(i).getName());
        intent.putExtra("officeId", this.activity.offices.get(i).getId());
        this.activity.setResult(6, intent);
        this.activity.finish();
    }
}
