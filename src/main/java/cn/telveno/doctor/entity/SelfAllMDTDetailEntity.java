/*
 * Holds the response for a patient's full MDT details: a code string, a public info string, and a
 * data object carrying two lists, one of medical-team comments and one of doctors. Callers reach
 * both lists through getData(). Nothing here checks the code or fills in a missing part, so data,
 * either list and any String field stay null when they are not set. Every class only stores values
 * through setters or public fields and hands them back unchanged.
 */
package cn.telveno.doctor.entity;

import java.util.List;

/**
 * 患者主页 全部mdt详情，数据解析实体类
 */
public class SelfAllMDTDetailEntity {


    /**
     * data : {"medicalTeamComment":[...],"doctorList":[...]}
     * code : 0000
     */
    public String info;
    /**
     * getData() returns null until setData runs, and the two lists are reached only through this
     * object.
     */
    private DataEntity data;
    /**
     * code is kept as a String, so a value like the sample 0000 keeps its leading zeros, which an
     * int would drop.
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
     * Wraps the two lists under data; each getter returns the same list reference that was set, so
     * later changes to that list show through here.
     */
    public static class DataEntity {
        private List<MedicalTeamCommentEntity> medicalTeamComment;
        private List<DoctorListEntity> doctorList;

        public void setMedicalTeamComment(List<MedicalTeamCommentEntity> medicalTeamComment) {
            this.medicalTeamComment = medicalTeamComment;
        }

        public void setDoctorList(List<DoctorListEntity> doctorList) {
            this.doctorList = doctorList;
        }

        public List<MedicalTeamCommentEntity> getMedicalTeamComment() {
            return medicalTeamComment;
        }

        public List<DoctorListEntity> getDoctorList() {
            return doctorList;
        }

        /**
         * One comment entry; its numeric fields stay 0 and its String fields stay null when not
         * set.
         */
        public static class MedicalTeamCommentEntity {
            /**
             * id : 4
             * sex : 1
             * level : 5
             * commentTime : 1449555747000
             * context : ets
             */

            private int id;
            private int sex;
            private int level;
            /**
             * commentTime is a long because values like the sample 1449555747000 exceed the int
             * maximum of 2147483647.
             */
            private long commentTime;
            private String context;
            private String userName;
            private String provinceName;
            private String photo;

            public void setId(int id) {
                this.id = id;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setCommentTime(long commentTime) {
                this.commentTime = commentTime;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public int getId() {
                return id;
            }

            public int getSex() {
                return sex;
            }

            public int getLevel() {
                return level;
            }

            public long getCommentTime() {
                return commentTime;
            }

            public String getContext() {
                return context;
            }

            public String getUserName() {
                return userName;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public String getPhoto() {
                return photo;
            }
        }

        /**
         * One doctor entry. userName, photo and openId are private behind accessors, while
         * hospitalName, departmentName and jobTitleName are public fields with no accessors and
         * are read directly.
         */
        public static class DoctorListEntity {

            private String userName;
            private String photo;
            private String openId;
            public String hospitalName;
            public String departmentName;
            public String jobTitleName;

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setOpenId(String openId) {
                this.openId = openId;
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
}
