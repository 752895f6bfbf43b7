/*
 * Maps the checked radio button to the activity's defaultSex code: male gives "1", female gives
 * "0", and any other id leaves the earlier value in place.
 */
package cn.telveno.doctor.activity;

import android.widget.RadioGroup;

class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ImprovePersonaInformationActivity activity;

    GenderCheckedListener(ImprovePersonaInformationActivity improvepersonainformationactivity) {
        activity = improvepersonainformationactivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        if (activity.maleRadio.getId() == i)
            activity.defaultSex = "1";
        else
        if (activity.femaleRadio.getId() == i)
            activity.defaultSex = "0";
    }
}
