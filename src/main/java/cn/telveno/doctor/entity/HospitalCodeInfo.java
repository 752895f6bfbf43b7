package cn.telveno.doctor.entity;

import java.util.List;

/**
 * Reply of data/province/{province}/{district}: its hospitals.
 */
public class HospitalCodeInfo {

    public String code;
    public String info;
    public List<Hospital> data;

    public String getCode() {
        return code;
    }

    public List<Hospital> getData() {
        return data;
    }
}
