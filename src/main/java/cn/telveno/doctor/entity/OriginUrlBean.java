package cn.telveno.doctor.entity;

import java.util.List;

/**
 * The original (full size) images of a vote's case, in the order of its thumbnails.
 */
public class OriginUrlBean {

    private String code;
    private String info;
    /**
     * Listed in thumbnail order, so entry i is the full-size image of thumbnail i.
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
     * Not Serializable, unlike the list entities, so this data cannot be put into an Intent as a
     * Serializable extra.
     */
    public static class DataEntity {
        private String originalImage;
        private String id;

        public String getOriginalImage() {
            return originalImage;
        }

        public String getId() {
            return id;
        }
    }
}
