/*
 * Model of the vote detail reply: a data block with the caller's vote flag, subjects with their
 * options and counts, case image addresses and a block of comments. Unlike most reply models here,
 * isCheck, itemCount and the comment fields have setters, so the parsed object can be edited in
 * place rather than only read.
 */
package cn.telveno.doctor.entity;

import java.util.List;

/**
 * 投票详情: the subjects with their options and counts, the case images, the latest comments,
 * and whether the caller has voted (isCheck -1 = not yet).
 */
public class TPDetailSelectInfo {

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
         * setIsCheck changes the flag on this object only; nothing here sends it anywhere.
         */
        private int isCheck;
        private List<VoteSubjectEntity> voteSubject;
        /**
         * Image addresses are bare strings, with no id beside them.
         */
        private List<String> medicalRecordImages;
        private VoteCommentEntity voteComment;

        public int getIsCheck() {
            return isCheck;
        }

        public void setIsCheck(int isCheck) {
            this.isCheck = isCheck;
        }

        public List<VoteSubjectEntity> getVoteSubject() {
            return voteSubject;
        }

        public List<String> getMedicalRecordImages() {
            return medicalRecordImages;
        }

        public VoteCommentEntity getVoteComment() {
            return voteComment;
        }

        /**
         * A subject pairs its title with its options; counts live per option, so a subject's total
         * is the sum of its itemCounts, for example 3 + 5 = 8.
         */
        public static class VoteSubjectEntity {
            private String title;
            private List<VoteItemsEntity> voteItems;

            public String getTitle() {
                return title;
            }

            public List<VoteItemsEntity> getVoteItems() {
                return voteItems;
            }

            /**
             * Each option carries its own int id, text and tally; setItemCount replaces the tally
             * outright, so adding one vote means reading 4 and writing 5.
             */
            public static class VoteItemsEntity {
                private int id;
                private String itemDescription;
                private int itemCount;

                public int getId() {
                    return id;
                }

                public String getItemDescription() {
                    return itemDescription;
                }

                public int getItemCount() {
                    return itemCount;
                }

                public void setItemCount(int itemCount) {
                    this.itemCount = itemCount;
                }
            }
        }

        /**
         * The comments sit one level down in datas, so reaching them takes
         * getVoteComment().getDatas(); either reference stays null until set.
         */
        public static class VoteCommentEntity {
            private List<DatasEntity> datas;

            public List<DatasEntity> getDatas() {
                return datas;
            }

            public static class DatasEntity {
                private String photo;
                private String userName;
                private String context;
                /**
                 * commentTime is a raw long that nothing here formats; the setters let a comment
                 * object be built or edited locally.
                 */
                private long commentTime;

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getContext() {
                    return context;
                }

                public void setContext(String context) {
                    this.context = context;
                }

                public long getCommentTime() {
                    return commentTime;
                }

                public void setCommentTime(long commentTime) {
                    this.commentTime = commentTime;
                }
            }
        }
    }
}
