/*
 * Processes the server's reply to adding doctors and patients to an existing group. When the code
 * is "0", the activity's dataManager stores the selected contacts in the group and updates its
 * count. If that write succeeds, a NewGroupMember describing the added people is returned under
 * "addnewmember" with result code 70 and the screen closes. Any other code shows the server's
 * info, and a failed parse shows the error text. The loading dialog is closed before anything else
 * on every path.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.telveno.doctor.entity.CodeInfo;
import cn.telveno.doctor.entity.ContactDoctorGroupAddBean;
import cn.telveno.doctor.entity.Doctor;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.entity.NewGroupMember;
import cn.telveno.doctor.entity.NewGroupMemberData;
import cn.telveno.doctor.entity.Patient;
import cn.telveno.doctor.entity.PatientDBInfo;
import cn.telveno.doctor.manager.HttpManager;
import cn.telveno.doctor.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 添加组成员的回调实现类
 */
class AddGroupMemberCallback implements HttpManager.IHttpResponseListener {

    final ContactDoctorGroupAddActivity activity;

    AddGroupMemberCallback(ContactDoctorGroupAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object object) {
        // This cast relies on the add-member request having been parsed into CodeInfo.
        CodeInfo codeInfo = (CodeInfo) object;
        handleAddMemberResult(codeInfo);
    }

    public void handleAddMemberResult(CodeInfo codeInfo) {
        activity.loadingDialog.dismiss();
        if (TextUtils.equals(codeInfo.getCode(), "0")) {
            // If the local write returns false, the dialog is already closed but no toast appears
            // and the screen stays open.
            if (activity.dataManager.addMembersAndUpdateCount(activity.group, activity.selectedDoctors, activity.selectedPatients)) {
                NewGroupMember newGroupMember = buildNewMember(activity.group, activity.selectedDoctors, activity.patients);
                Intent intent = new Intent(activity, ChatMsgSttingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("addnewmember", newGroupMember);
                intent.putExtras(bundle);
                AppUtils.showToast(activity, "添加组成员成功");
                activity.setResult(70, intent);
                activity.finish();
            }

        } else {
            AppUtils.showToast(activity, codeInfo.getInfo());
        }

    }

    /**
     * Copies the chosen contacts into fresh Doctor and Patient entities, and tags each with the
     * group's id as groupLocalId. Doctors keep easemobUserName, openId, photo and userName, while
     * patients get the same fields except openId. Empty selections produce empty lists, never
     * null.
     */
    private NewGroupMember buildNewMember(ContactDoctorGroupAddBean group, List<DoctorDBInfo> selectedDoctors, List<PatientDBInfo> filteredPatients) {

        NewGroupMember newGroupMember = new NewGroupMember();
        NewGroupMemberData newGroupMemberData = new NewGroupMemberData();
        final List<Doctor> list = new ArrayList<Doctor>();
        final List<Patient> list1 = new ArrayList<Patient>();
        // Doctors come from the selectedDoctors argument, which is the same list handed to the
        // dataManager write above.
        Iterator<DoctorDBInfo> iterator = selectedDoctors.iterator();
        while (iterator.hasNext()) {
            DoctorDBInfo doctorDBInfo = iterator.next();
            Doctor doctor = new Doctor();
            doctor.easemobUserName = doctorDBInfo.easemobUserName;
            doctor.groupLocalId = group.id;
            doctor.openId = doctorDBInfo.openId;
            doctor.photo = doctorDBInfo.photo;
            doctor.userName = doctorDBInfo.userName;
            list.add(doctor);
        }
        // Patients are read from activity.selectedPatients, the list that was just written to the
        // group by the dataManager.
        Iterator<PatientDBInfo> iterator1 = activity.selectedPatients.iterator();
        while (iterator1.hasNext()) {
            PatientDBInfo patientDBInfo = iterator1.next();
            Patient patient = new Patient();
            patient.easemobUserName = patientDBInfo.easemobUserName;
            patient.groupLocalId = group.id;
            patient.photo = patientDBInfo.photo;
            patient.userName = patientDBInfo.userName;
            list1.add(patient);
        }

        // The data object is attached first, and its two lists are then filled through
        // newGroupMember.addNewMembers, which refers to that same object.
        newGroupMember.addNewMembers = newGroupMemberData;
        newGroupMember.addNewMembers.doctors = list;
        newGroupMember.addNewMembers.patients = list1;
        return newGroupMember;
    }


    @Override
    public void FailedParseBean(String info) {
        // Parse failures close the dialog and show the text they received; the screen stays open.
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, info);
    }
}
