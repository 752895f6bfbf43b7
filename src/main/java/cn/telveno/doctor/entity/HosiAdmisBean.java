/*
 * Holds the status code, message and list of the admission-application reply. Each entry is
 * Serializable, so it can be handed to another screen in an Intent.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of the admission application list: one page of applications of one status.
 */
public class HosiAdmisBean {

    private String code;
    private String info;
    private List<DataEntity> data;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One admission application; times are epoch milliseconds, 0 when not set.
     */
    public static class DataEntity implements Serializable {
        /**
         * The application's id, as text.
         */
        private String id;
        /**
         * The application's status, as text.
         */
        private String status;
        private String patientName;
        private String sex;
        /**
         * Epoch milliseconds as a long.
         */
        private long birthday;
        private long admissionTime;
        /**
         * The estimated admission time, kept apart from the actual admissionTime.
         */
        private long estimatedAdmissionTime;
        private long createTime;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getSex() {
            return sex;
        }

        public long getBirthday() {
            return birthday;
        }

        public long getAdmissionTime() {
            return admissionTime;
        }

        public long getEstimatedAdmissionTime() {
            return estimatedAdmissionTime;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
