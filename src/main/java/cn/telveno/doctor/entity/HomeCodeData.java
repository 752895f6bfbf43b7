/*
 * Holds a status code, a message and a list of FriendAuditUser entries.
 */
package cn.telveno.doctor.entity;

import java.util.List;

/**
 * 好友申请列表的返回
 */
public class HomeCodeData {
    private String code;
    private String info;
    private List<FriendAuditUser> data;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public List<FriendAuditUser> getData() {
        return data;
    }
}
