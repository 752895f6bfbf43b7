/*
 * Read-only reply model listing managed applications: a code, an info text and a list of entries.
 * Each entry holds ids for the application, its team and its medical record, the team name, a
 * patient note, member photos, the patient's name, sex, age and province, a creation timestamp and
 * an int state.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * MDT管理: one page of the MDT applications the doctor manages.
 */
public class MDTManagerListEntity {

    private String code;
    public String info;
    private List<DataEntity> data;

    public String getCode() {
        return code;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One application: its team, the patient and the state it has reached (TypeEnum.MDT_*).
     */
    public static class DataEntity implements Serializable {
        private int id;
        private int medicalTeamId;
        private String medicalRecordId;
        /**
         * openId is public and has no getter, unlike every other entry field.
         */
        public String openId;
        private String medicalTeamName;
        private String patientNote;
        private List<MdtUsersEntity> mdtUsers;
        private String patientName;
        /**
         * sex and age arrive as strings, so they display as sent and need parsing for any numeric
         * use.
         */
        private String sex;
        private String age;
        private String provinceName;
        private long createTime;
        private int status;

        public int getId() {
            return id;
        }

        public int getMedicalTeamId() {
            return medicalTeamId;
        }

        public String getMedicalRecordId() {
            return medicalRecordId;
        }

        public String getMedicalTeamName() {
            return medicalTeamName;
        }

        public String getPatientNote() {
            return patientNote;
        }

        public List<MdtUsersEntity> getMdtUsers() {
            return mdtUsers;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Only each member's photo address is kept; no name or id is available per member.
         */
        public static class MdtUsersEntity implements Serializable {
            private String photo;

            public String getPhoto() {
                return photo;
            }
        }
    }
}
