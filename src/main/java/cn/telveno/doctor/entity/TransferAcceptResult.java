/*
 * Carries a response whose data is one doctor record rather than a list, holding that doctor's
 * easemobUserName, userName, photo and openId, next to a code and a public info string that has no
 * accessors.
 */
package cn.telveno.doctor.entity;

/**
 * 医生端下转接收医生实体类
 */
public class TransferAcceptResult {


    /**
     * data : {"easemobUserName":...,"userName":...,"photo":...,"openId":...}
     * code : 0000
     */
    public String info;

    private DataEntity data;
    /**
     * code is a String, so a value like the sample 0000 keeps its leading zeros.
     */
    private String code;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataEntity getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    /**
     * All four fields are Strings with plain accessors; getData() returns null until setData runs,
     * and any field not set stays null.
     */
    public static class DataEntity {

        private String easemobUserName;
        private String userName;
        private String photo;
        private String openId;

        public void setEasemobUserName(String easemobUserName) {
            this.easemobUserName = easemobUserName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getEasemobUserName() {
            return easemobUserName;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getOpenId() {
            return openId;
        }
    }
}
