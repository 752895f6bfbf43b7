package cn.telveno.doctor.entity;

import java.io.Serializable;

/**
 * One case image: its id, the original's url and the thumbnail's url.
 */
public class Image implements Serializable {

    /**
     * Serializable with no serialVersionUID, so adding or removing a field breaks reading older
     * serialized forms.
     */
    public String id;
    public String url;
    public String thumbnailUrl;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
