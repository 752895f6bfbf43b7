/*
 * Holds one application's detail reply: code, message and one DataEntity. Times here are longs,
 * while HospitalManagementInfo keeps the same kind of times as strings, so moving values between
 * the two needs a conversion.
 */
package cn.telveno.doctor.entity;

/**
 * The reply of one admission application's detail; times are epoch milliseconds, 0 when not set.
 */
public class HosiDetailBean {

    private String code;
    private String info;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * The medical record id, also carried as medicalRecordId in HospitalManagementInfo and
         * InSelfInfo.
         */
        private String medicalRecordId;
        private String openId;
        private String mobile;
        /**
         * Public with no getter, unlike the other fields, so callers read it directly.
         */
        public String departmentId;
        private String departmentName;
        /**
         * The patient's chat account name.
         */
        private String easemobUserName;
        private String patientName;
        private long admissionTime;
        private String attendingPhysicianName;
        private String admissionManagementDoctorNote;
        /**
         * Epoch milliseconds as a long.
         */
        private long birthday;
        private String diagnosticInformation;
        private String admittedDoctorName;
        /**
         * The visit time, kept apart from admissionTime.
         */
        private long visitTime;
        private String note;

        public String getMedicalRecordId() {
            return medicalRecordId;
        }

        public String getOpenId() {
            return openId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getEasemobUserName() {
            return easemobUserName;
        }

        public String getPatientName() {
            return patientName;
        }

        public long getAdmissionTime() {
            return admissionTime;
        }

        public String getAttendingPhysicianName() {
            return attendingPhysicianName;
        }

        public String getAdmissionManagementDoctorNote() {
            return admissionManagementDoctorNote;
        }

        public long getBirthday() {
            return birthday;
        }

        public String getDiagnosticInformation() {
            return diagnosticInformation;
        }

        public String getAdmittedDoctorName() {
            return admittedDoctorName;
        }

        public long getVisitTime() {
            return visitTime;
        }

        public String getNote() {
            return note;
        }
    }
}
