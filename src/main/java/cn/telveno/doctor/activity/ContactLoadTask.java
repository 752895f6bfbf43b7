/*
 * Builds the contact lists for the group-add screen off the UI thread, then posts ApplyAdapterTask
 * to bind them. It resets the activity's selection lists and loads doctors and patients for the
 * activity's phone from dataManager. In add-member mode it drops anyone already in the group,
 * matching each member's easonobid against the contact's easemobUserName. The filtered lists back
 * the adapters, and doctors and patients hold separate copies of them.
 */
package cn.telveno.doctor.activity;

import android.text.TextUtils;

import cn.telveno.doctor.adapter.DoctorAdapter;
import cn.telveno.doctor.adapter.ContactGroupPatientAdapter;
import cn.telveno.doctor.entity.DoctorDBInfo;
import cn.telveno.doctor.entity.GroupMember;
import cn.telveno.doctor.entity.PatientDBInfo;

import java.util.ArrayList;
import java.util.Iterator;

class ContactLoadTask implements Runnable {

    final ContactDoctorGroupAddActivity activity;

    ContactLoadTask(ContactDoctorGroupAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Selections start empty on every run, so any earlier choices are discarded.
        activity.selectedDoctors = new ArrayList<DoctorDBInfo>();
        activity.selectedPatients = new ArrayList<PatientDBInfo>();

        activity.patients = new ArrayList<PatientDBInfo>();
        activity.doctors = new ArrayList<DoctorDBInfo>();
        if (activity.addMember) {
            activity.filteredPatients = activity.dataManager.getPatientsByPhone(activity.phone);
            activity.filteredDoctors = activity.dataManager.getDoctorsByPhone(activity.phone);
            // 去掉已在组中的成员
            Iterator<PatientDBInfo> patientDBInfoIterator = activity.filteredPatients.iterator();
            while (patientDBInfoIterator.hasNext()) {
                PatientDBInfo patientDBInfo = patientDBInfoIterator.next();
                // Every contact is compared with every current member, so the work grows with
                // contacts times members.
                Iterator<GroupMember> iterator = activity.selectedMembers.iterator();
                while (iterator.hasNext()) {
                    GroupMember member = iterator.next();
                    if (TextUtils.equals(member.easonobid, patientDBInfo.easemobUserName)) {
                        // Removing through the iterator lets the list shrink during the walk
                        // without a ConcurrentModificationException.
                        patientDBInfoIterator.remove();
                    }
                }
            }
            Iterator<DoctorDBInfo> iterator1 = activity.filteredDoctors.iterator();
            while (iterator1.hasNext()) {
                DoctorDBInfo doctorDBInfo = iterator1.next();
                Iterator<GroupMember> iterator2 = activity.selectedMembers.iterator();
                while (iterator2.hasNext()) {
                    GroupMember member = iterator2.next();
                    if (TextUtils.equals(member.easonobid, doctorDBInfo.easemobUserName)) {
                        iterator1.remove();
                    }
                }
            }
        } else {
            activity.filteredDoctors = activity.dataManager.getDoctorsByPhone(activity.phone);
            activity.filteredPatients = activity.dataManager.getPatientsByPhone(activity.phone);
        }
        // These are separate list objects holding the same entries, so later adds or removes on
        // the filtered lists do not change them.
        activity.doctors.addAll(activity.filteredDoctors);
        activity.patients.addAll(activity.filteredPatients);
        // The adapters receive the filtered lists themselves, not the copies made just above.
        activity.doctorAdapter = new DoctorAdapter(activity.filteredDoctors, activity);
        activity.patientAdapter = new ContactGroupPatientAdapter(activity.filteredPatients, activity);

        // Views may only be touched on the UI thread, so the binding step is posted there.
        activity.runOnUiThread(new ApplyAdapterTask(this));

    }
}
