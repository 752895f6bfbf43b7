/*
 * Wraps a single ContactDoctorGroupAddBean with a reply code and an info message.
 */
package cn.telveno.doctor.entity;

public class ContactDoctorGroupAddResult {

    public String code;
    public ContactDoctorGroupAddBean data;
    public String info;


}
