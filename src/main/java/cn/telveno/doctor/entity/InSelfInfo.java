/*
 * Maps one row of the referral lists as strings with getters only. Being Serializable, a row can
 * be handed whole to a detail screen.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;

/**
 * One referral row of the "my referrals" and "referred to me" lists; status 0 agreed, 1 waiting,
 * 2 refused, 3 finished.
 */
public class InSelfInfo implements Serializable {

    private String id;
    /**
     * The status is a string, so the states are compared as text such as "1".
     */
    private String status;
    private String patientName;
    private String age;
    private String sex;
    /**
     * The referring doctor's note; doctorToNote holds the receiving doctor's note.
     */
    private String doctorFromNote;
    private String doctorToNote;
    private String photo;
    /**
     * Public with no getter, unlike every other field here, so callers read it directly.
     */
    public String patientEasemobUserName;
    private String patientId;
    private String medicalRecordId;
    /**
     * doctorName and doctorId name the other doctor of the referral.
     */
    private String doctorName;
    private String doctorId;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getDoctorFromNote() {
        return doctorFromNote;
    }

    public String getDoctorToNote() {
        return doctorToNote;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getMedicalRecordId() {
        return medicalRecordId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorId() {
        return doctorId;
    }
}
