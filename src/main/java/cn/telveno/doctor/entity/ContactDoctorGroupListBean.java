/*
 * Holds a reply code and a list of ContactDoctorGroupAddBean groups, exposing both only through
 * getters and setters, unlike the public-field beans beside it.
 */
package cn.telveno.doctor.entity;

import java.util.List;

public class ContactDoctorGroupListBean {

    private String code;
    private List<ContactDoctorGroupAddBean> data;

    public void setData(List<ContactDoctorGroupAddBean> data) {
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ContactDoctorGroupAddBean> getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

}
