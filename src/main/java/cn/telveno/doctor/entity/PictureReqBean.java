package cn.telveno.doctor.entity;

/**
 * Reply of upload/uploadimg: the stored picture's address and its thumbnail's.
 */
public class PictureReqBean {

    public String code;
    public String info;
    /**
     * data is one object, not a list: each upload reply describes one picture.
     */
    public Data data;

    public static class Data {
        public String originalURL;
        public String breviaryURL;
    }
}
