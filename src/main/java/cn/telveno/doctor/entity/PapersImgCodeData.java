/*
 * Pairs the reply code and info with one PapersImg holding both certificate photos.
 */
package cn.telveno.doctor.entity;

/**
 * Reply of doctor/getcredentials.
 */
public class PapersImgCodeData {

    public String code;
    public String info;
    public PapersImg data;

    public String getCode() {
        return code;
    }

    public PapersImg getData() {
        return data;
    }
}
