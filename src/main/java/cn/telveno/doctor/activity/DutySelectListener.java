/*
 * Applies a tapped row of the duty popup. Position i indexes activity.dutyList, the list
 * DutyListCallback gave the adapter, so the row and the entry match.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.telveno.doctor.entity.Duty;

class DutySelectListener implements AdapterView.OnItemClickListener {
    final ImprovePersonaInformationActivity activity;

    DutySelectListener(ImprovePersonaInformationActivity improvepersonainformationactivity) {
        activity = improvepersonainformationactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        activity.positionName = activity.dutyList.get(i).getName();
        activity.positionId = activity.dutyList.get(i).getId();
        activity.positionNameView.setText(activity.positionName);
        // Closes the popup that DutyListCallback opened.
        activity.toastDialog.dismiss();
    }
}
