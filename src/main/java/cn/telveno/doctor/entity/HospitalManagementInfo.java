/*
 * Holds one admission record's fields, all as strings with getters only. Being Serializable, a
 * record can be passed whole between screens in an Intent. Unlike HosiDetailBean's long times,
 * birthday, visitTime and admissionTime arrive as text, so a caller has to parse them before any
 * date arithmetic.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;

/**
 * One admission record as the admission screens show it: the patient's registration card, the
 * admitting doctors and the notice; times are epoch milliseconds as text.
 */
public class HospitalManagementInfo implements Serializable {

    private String id;
    /**
     * The patient's id, kept as a string.
     */
    private String patientIdStr;
    private String patientName;
    private String sex;
    /**
     * Epoch milliseconds as text; parse it with Long.parseLong before converting it to a date.
     */
    private String birthday;
    private String mobile;
    private String mobile1;
    private String diagnosticInformation;
    private String reservationDepartment;
    private String inChargeDoctorName;
    /**
     * The in-charge doctor's id, kept as a string next to that doctor's name.
     */
    private String inChargeDoctorIdStr;
    private String visitTime;
    /**
     * Kept as text.
     */
    private String status;
    /**
     * Epoch milliseconds as text.
     */
    private String admissionTime;
    private String attendingPhysicianName;
    private String admissionManagementDoctorNote;
    private String medicalRecordId;
    /**
     * The patient's chat account name.
     */
    private String easemobUserName;

    public String getId() {
        return id;
    }

    public String getPatientIdStr() {
        return patientIdStr;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile1() {
        return mobile1;
    }

    public String getDiagnosticInformation() {
        return diagnosticInformation;
    }

    public String getReservationDepartment() {
        return reservationDepartment;
    }

    public String getInChargeDoctorName() {
        return inChargeDoctorName;
    }

    public String getInChargeDoctorIdStr() {
        return inChargeDoctorIdStr;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public String getStatus() {
        return status;
    }

    public String getAdmissionTime() {
        return admissionTime;
    }

    public String getAttendingPhysicianName() {
        return attendingPhysicianName;
    }

    public String getAdmissionManagementDoctorNote() {
        return admissionManagementDoctorNote;
    }

    public String getMedicalRecordId() {
        return medicalRecordId;
    }

    public String getEasemobUserName() {
        return easemobUserName;
    }
}
