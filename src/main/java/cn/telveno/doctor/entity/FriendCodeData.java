/*
 * Maps an accept reply: code, message and a FriendData object. The friend's fields cover both
 * kinds of contact, and friendType tells which kind came back.
 */
package cn.telveno.doctor.entity;

/**
 * 同意好友或患者申请后返回的好友信息（friendType "0"为医生，其他为患者）
 */
public class FriendCodeData {
    private String code;
    private String info;
    private FriendData data;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public FriendData getData() {
        return data;
    }

    /**
     * Carries the new friend's chat account names and the display fields.
     */
    public static class FriendData {
        private String easemobUserName;
        /**
         * A string, compared as text with "0".
         */
        private String friendType;
        private String userName;
        private String photo;
        /**
         * departmentName, hospitalName and jobTitleName match columns of contact_dcotor_info, the
         * doctor table.
         */
        private String departmentName;
        private String easemobNickname;
        private String hospitalName;
        private String jobTitleName;
        private String openId;
        /**
         * sex, age and provinceName match columns of contact_patient_info, the patient table.
         */
        private String sex;
        /**
         * Kept as text, like the age column of contact_patient_info.
         */
        private String age;
        private String provinceName;

        public String getEasemobUserName() {
            return easemobUserName;
        }

        public String getFriendType() {
            return friendType;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getEasemobNickname() {
            return easemobNickname;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getJobTitleName() {
            return jobTitleName;
        }

        public String getOpenId() {
            return openId;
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
    }
}
