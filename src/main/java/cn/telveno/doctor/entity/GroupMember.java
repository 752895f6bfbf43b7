/*
 * Serializable holder for a member's userName, openid and photo, plus the ids groupeasonobid,
 * easonobid and groupid.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;

public class GroupMember implements Serializable{
    public String userName;
    public String openid;
    public String photo;
    public String groupeasonobid;
    public String easonobid;
    public String groupid;
}
