/*
 * Read-only reply model for a list of teams: code, info and per-team entries with id, name,
 * introduction, expertise and members. Each member keeps name, photo, openId and role, and only
 * the member type has setters, so member objects can be built or edited while the team fields stay
 * read-only.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the MDT teams the doctor created.
 */
public class MyMDTListEntity {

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
     * Serializable so an entry, with its member list, can travel as one object; MdtUsersEntity
     * must stay Serializable for that to work.
     */
    public static class DataEntity implements Serializable {
        private int id;
        private String name;
        private String introduce;
        private String expertise;
        private List<MdtUsersEntity> mdtUsers;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getExpertise() {
            return expertise;
        }

        public List<MdtUsersEntity> getMdtUsers() {
            return mdtUsers;
        }

        /**
         * A member of the team; role "2" is a member the creator may remove, the creator has
         * another role.
         */
        public static class MdtUsersEntity implements Serializable {
            private String userName;
            private String photo;
            private String openId;
            /**
             * role is a string, so a check for the removable role must compare text, not an int.
             */
            private String role;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getOpenId() {
                return openId;
            }

            public void setOpenId(String openId) {
                this.openId = openId;
            }

            public String getRole() {
                return role;
            }

            public void setRole(String role) {
                this.role = role;
            }
        }
    }
}
