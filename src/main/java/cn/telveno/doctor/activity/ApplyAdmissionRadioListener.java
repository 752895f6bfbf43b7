/*
 * Records which patient-type radio button is checked in ApplyAdmissionActivity's patientType
 * field: "0" for newPatientRadio and "1" for oldPatientRadio. A checked id that matches neither
 * leaves the previous value in place.
 */
package cn.telveno.doctor.activity;

import android.widget.RadioGroup;

/**
 *ApplyAdmissionActivity——>患者类型radio的监听
 */
class ApplyAdmissionRadioListener implements RadioGroup.OnCheckedChangeListener {
    final ApplyAdmissionActivity activity;

    ApplyAdmissionRadioListener(ApplyAdmissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void  onCheckedChanged(RadioGroup group, int checkedId) {
        if (activity.newPatientRadio.getId() == checkedId){
            activity.patientType = "0";
        }else if (activity.oldPatientRadio.getId() == checkedId){
            activity.patientType = "1";
        }
    }
}
