/*
 * Splits a reply's data into two lists, one of DoctorDBInfo records and one of PatientDBInfo
 * records.
 */
package cn.telveno.doctor.entity;

import java.util.List;

public class ChatFriendInfo {
    public String code;
    public Data data;
    public String info;

    public class Data {
        public List<DoctorDBInfo> doctor;
        public List<PatientDBInfo> patient;
    }
}
