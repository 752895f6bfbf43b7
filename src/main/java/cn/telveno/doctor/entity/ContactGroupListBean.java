/*
 * Holds a reply code, an info message and a list of GroupList entries.
 */
package cn.telveno.doctor.entity;

import java.util.List;

public class ContactGroupListBean {
    public String code;//":"200",
    public List<GroupList> data;
    public String info;//":"成功"
}
