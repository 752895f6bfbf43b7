/*
 * Read-only reply model for a list of teams: code, info and entries with team id, name, expertise,
 * service count, good-comment count, total score and comment count, plus member photos. Only
 * getters are exposed, and the entries are Serializable.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the MDT teams the doctor belongs to, with each team's service and comment record.
 */
public class SelfAllMDTListEntity {

    private String code;
    public String info;
    private List<DataEntity> data;

    public String getCode() {
        return code;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private int id;
        private String name;
        private String expertise;
        private int serviceCount;
        /**
         * The counts and the score are plain ints with no derived ratio; a good-comment share must
         * be computed from goodCommendCount and sumCommendCount, for example 8 of 10 gives 80%.
         */
        private int goodCommendCount;
        private int totalScore;
        private int sumCommendCount;
        private List<MdtUsersEntity> mdtUsers;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getExpertise() {
            return expertise;
        }

        public int getServiceCount() {
            return serviceCount;
        }

        public int getGoodCommendCount() {
            return goodCommendCount;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public int getSumCommendCount() {
            return sumCommendCount;
        }

        public List<MdtUsersEntity> getMdtUsers() {
            return mdtUsers;
        }

        public static class MdtUsersEntity implements Serializable {
            private String photo;

            public String getPhoto() {
                return photo;
            }
        }
    }
}
