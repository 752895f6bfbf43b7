/*
 * One group entry with id, type, name and phone, all as strings.
 */
package cn.telveno.doctor.entity;

public class GroupList {
    public String id;//":"1",
    public String type;//":"1",
    public String name;//":"组3",
    public String phone;//":""
}
