/*
 * Holds a status code, a message and the province's list of District entries.
 */
package cn.telveno.doctor.entity;

import java.util.List;

/**
 * Reply of data/province/{province}: its districts.
 */
public class DistriceCodeInfo {

    public String code;
    public String info;
    public List<District> data;

    public String getCode() {
        return code;
    }

    public List<District> getData() {
        return data;
    }
}
