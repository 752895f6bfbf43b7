/*
 * Applies a tapped row of the title popup. Position i indexes activity.titleList, which
 * TitleListCallback gave the adapter; the id and name are stored, the name is shown, and the popup
 * is closed.
 */
package cn.telveno.doctor.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.telveno.doctor.entity.Title;

class TitleSelectListener implements AdapterView.OnItemClickListener {
    final ImprovePersonaInformationActivity activity;

    TitleSelectListener(ImprovePersonaInformationActivity improvepersonainformationactivity) {
        activity = improvepersonainformationactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        activity.jobTitleId = activity.titleList.get(i).getId();
        activity.jobTitleName = activity.titleList.get(i).getName();
        activity.jobTitleNameView.setText(activity.jobTitleName);
        activity.toastDialog.dismiss();
    }
}
