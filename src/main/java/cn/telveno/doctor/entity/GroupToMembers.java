/*
 * Wraps a reply whose data splits a group's members into DoctorDBInfo and PatientDBInfo lists.
 */
package cn.telveno.doctor.entity;

import java.util.List;

public class GroupToMembers {

    public String code;
    public GroupToMembersData data;
    public String info;

    public class GroupToMembersData {

        public List<DoctorDBInfo> doctorMembers;
        public List<PatientDBInfo> patientMembers;
    }
}
