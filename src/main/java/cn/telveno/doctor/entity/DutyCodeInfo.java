/*
 * Holds a status code, a message and the list of Duty entries.
 */
package cn.telveno.doctor.entity;

import java.util.List;

/**
 * Reply of data/jobtitle.
 */
public class DutyCodeInfo {

    public String code;
    public String info;
    public List<Duty> data;

    public String getCode() {
        return code;
    }

    public List<Duty> getData() {
        return data;
    }
}
