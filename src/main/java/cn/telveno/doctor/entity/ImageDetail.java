/*
 * Wraps a reply code and one image record holding a url and an id.
 */
package cn.telveno.doctor.entity;

public class ImageDetail {

    public String code;

    public IMGDetail data;

    public class IMGDetail {

        public String url;
        public String id;

    }
}
