/*
 * Read-only model of a server reply: a code and info text, then a data block with the team's total
 * score, its comment count and one page of comments. Each comment carries the commenter's name,
 * text, time, level, sex, province and photo. Only getters are exposed, so callers can read a
 * parsed reply but not change it.
 */
package cn.telveno.doctor.entity;

import java.util.List;

/**
 * One page of an MDT team's comments, with the team's total score and number of comments.
 */
public class MDTAllDescribtionEntity {

    private String code;
    /**
     * info is public with no getter, unlike code and data, so callers read it as a field.
     */
    public String info;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int totalScore;
        private int sumCommendCount;
        private List<ListEntity> list;

        public int getTotalScore() {
            return totalScore;
        }

        public int getSumCommendCount() {
            return sumCommendCount;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String userName;
            private String context;
            /**
             * commentTime is held as a raw long, not formatted text, so any display has to format
             * it.
             */
            private long commentTime;
            private int level;
            private int sex;
            private String provinceName;
            private String photo;

            public String getUserName() {
                return userName;
            }

            public String getContext() {
                return context;
            }

            public long getCommentTime() {
                return commentTime;
            }

            public int getLevel() {
                return level;
            }

            public int getSex() {
                return sex;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public String getPhoto() {
                return photo;
            }
        }
    }
}
