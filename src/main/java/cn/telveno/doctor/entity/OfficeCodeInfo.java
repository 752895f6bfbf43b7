/*
 * Server reply holding a code, an info text and the Office list; info has no getter.
 */
package cn.telveno.doctor.entity;

import java.util.List;

/**
 * Reply of data/province/{province}/{district}/{hospital}: its departments.
 */
public class OfficeCodeInfo {

    public String code;
    public String info;
    public List<Office> data;

    public String getCode() {
        return code;
    }

    public List<Office> getData() {
        return data;
    }
}
