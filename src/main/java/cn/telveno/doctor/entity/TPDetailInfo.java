/*
 * Holds the response for a patient's full voting details: a code, an info message and a data
 * object with a list of doctors and a list of votes. Unlike the MDT detail class, info here is
 * private with a getter and setter. Only the two element classes, DoctorEntity and VoteEntity,
 * implement Serializable, so a single doctor or vote can go through Java serialization while
 * TPDetailInfo and its DataEntity cannot. Each class just stores values through setters and
 * returns them unchanged; unset objects and Strings stay null and numbers stay 0.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 患者主页 全部投票详情,数据解析实体类
 */
public class TPDetailInfo {


    /**
     * data : {"doctor":[...],"vote":[...]}
     * code : 0000
     */
    private String info;
    private String code;
    /**
     * data stays null until setData runs, and getData() then gives back the same DataEntity.
     */
    private DataEntity data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Groups the doctor and vote lists; each getter returns the list reference that was set, so
     * edits made by one caller are seen by every other holder of this object.
     */
    public static class DataEntity {
        private List<DoctorEntity> doctor;
        private List<VoteEntity> vote;

        public void setDoctor(List<DoctorEntity> doctor) {
            this.doctor = doctor;
        }

        public void setVote(List<VoteEntity> vote) {
            this.vote = vote;
        }

        public List<DoctorEntity> getDoctor() {
            return doctor;
        }

        public List<VoteEntity> getVote() {
            return vote;
        }

        /**
         * Serialization works here because every field is a String, which is itself serializable;
         * a new field of a non-serializable type would make writing a DoctorEntity throw
         * NotSerializableException.
         */
        public static class DoctorEntity implements Serializable {

            private String userName;
            private String photo;
            private String openId;
            private String hospitalName;
            private String departmentName;
            private String jobTitleName;

            public void setDepartmentName(String departmentName) {
                this.departmentName = departmentName;
            }

            public void setJobTitleName(String jobTitleName) {
                this.jobTitleName = jobTitleName;
            }

            public void setOpenId(String openId) {
                this.openId = openId;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setHospitalName(String hospitalName) {
                this.hospitalName = hospitalName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getDepartmentName() {
                return departmentName;
            }

            public String getJobTitleName() {
                return jobTitleName;
            }

            public String getOpenId() {
                return openId;
            }

            public String getPhoto() {
                return photo;
            }

            public String getHospitalName() {
                return hospitalName;
            }

            public String getUserName() {
                return userName;
            }
        }

        /**
         * One vote record. Ids and counts are ints, the two times are longs, and the flags
         * checkVote, checkApprove and isComment are Strings, so callers compare them as text
         * rather than as numbers or booleans.
         */
        public static class VoteEntity implements Serializable {
            /**
             * id : 156
             * medicalRecordId : 13
             * medicalDescription : aa
             * title : aa
             * userType : 1
             * createTime : 1447526370000
             * endTime : 1447612770000
             * voteCount : 1
             * approveCount : 2
             */

            private int id;
            private int medicalRecordId;
            private String thumbnail;
            private String medicalDescription;
            private String title;
            private int userId;
            private int userType;
            /**
             * createTime and endTime are longs because sample values such as 1447526370000 exceed
             * the int maximum of 2147483647; in the sample, endTime minus createTime is 86400000.
             */
            private long createTime;
            private long endTime;
            /**
             * voteCount and approveCount are plain ints with no check between them; the sample has
             * voteCount 1 and approveCount 2, so neither bounds the other here.
             */
            private int voteCount;
            private int approveCount;
            /**
             * These three flags are stored as given; no method here turns them into booleans, and
             * an unset flag is null rather than a false-like value.
             */
            private String checkVote;
            private String checkApprove;
            private String isComment;

            public String getIsComment() {
                return isComment;
            }

            public void setIsComment(String isComment) {
                this.isComment = isComment;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getMedicalDescription() {
                return medicalDescription;
            }

            public void setMedicalDescription(String medicalDescription) {
                this.medicalDescription = medicalDescription;
            }

            public void setApproveCount(int approveCount) {
                this.approveCount = approveCount;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            public void setVoteCount(int voteCount) {
                this.voteCount = voteCount;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setMedicalRecordId(int medicalRecordId) {
                this.medicalRecordId = medicalRecordId;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getApproveCount() {
                return approveCount;
            }

            public long getEndTime() {
                return endTime;
            }

            public int getId() {
                return id;
            }

            public int getUserType() {
                return userType;
            }

            public int getVoteCount() {
                return voteCount;
            }

            public String getTitle() {
                return title;
            }

            public int getUserId() {
                return userId;
            }

            public int getMedicalRecordId() {
                return medicalRecordId;
            }

            public String getCheckVote() {
                return checkVote;
            }

            public void setCheckVote(String checkVote) {
                this.checkVote = checkVote;
            }

            public String getCheckApprove() {
                return checkApprove;
            }

            public void setCheckApprove(String checkApprove) {
                this.checkApprove = checkApprove;
            }
        }
    }
}
