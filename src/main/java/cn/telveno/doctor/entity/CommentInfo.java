/*
 * Maps a comment-list reply: a status code, a message and a list of comments.
 */
package cn.telveno.doctor.entity;

import java.util.List;

/**
 * One page of a vote's comments.
 */
public class CommentInfo {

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
     * One comment: the author's photo and name, its text and its time.
     */
    public static class DataEntity {
        private String photo;
        private String userName;
        /**
         * The comment text.
         */
        private String context;
        /**
         * Read as a long.
         */
        private long commentTime;

        public String getPhoto() {
            return photo;
        }

        public String getUserName() {
            return userName;
        }

        public String getContext() {
            return context;
        }

        public long getCommentTime() {
            return commentTime;
        }
    }
}
