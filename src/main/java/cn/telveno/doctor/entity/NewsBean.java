package cn.telveno.doctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of anti-cancer news articles (the news list and the collected-news list).
 */
public class NewsBean {

    private String code;
    private String info;
    /**
     * data is the only list of articles in the page; the code and info strings come with it.
     */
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
     * One article; handed to the detail pages as the "data" extra. collectStatus is "1" when the
     * signed-in doctor has collected it, "0" otherwise.
     */
    public static class DataEntity implements Serializable {
        private String id;
        private String title;
        private String summary;
        private String thumbnail;
        private String contentUrl;
        /**
         * Holds "1" or "0" as text, so compare with equals, not with a number.
         */
        private String collectStatus;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public String getCollectStatus() {
            return collectStatus;
        }

        /**
         * collectStatus is the only field with a setter. Store "1" or "0" so later reads keep
         * matching the class comment.
         */
        public void setCollectStatus(String collectStatus) {
            this.collectStatus = collectStatus;
        }
    }
}
