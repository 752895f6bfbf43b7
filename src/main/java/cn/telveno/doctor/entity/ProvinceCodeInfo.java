/*
 * Reply with a code, an info text and the Province list; only code and data have getters.
 */
package cn.telveno.doctor.entity;

import java.util.List;

/**
 * Reply of data/province: the provinces.
 */
public class ProvinceCodeInfo {

    public String code;
    public String info;
    public List<Province> data;

    public String getCode() {
        return code;
    }

    public List<Province> getData() {
        return data;
    }
}
