/*
 * Describes one group: id, name, owner, chat id, member counts, creation time, alert flags and
 * description, all as strings, and Serializable.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;

public class ContactDoctorGroupAddBean implements Serializable{

    public String id;
    public String name;//":"内科",
    public String openId;
    public String memberCount;//":"3",
    public String maxMemberCount;//":"500",
    public String createTime;//":"2016-10-09 09:49:48",
    public String easemobId;
    public String soundAlert;//":"0",
    public String shakeAlert;//":"0",
    public String description;//":"没有",
    public String owner;

}
