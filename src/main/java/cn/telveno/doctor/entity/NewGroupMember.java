/*
 * Wraps one NewGroupMemberData under addNewMembers, serializable as a whole.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;

/**
 * 添加群成员的消息内容
 */
public class NewGroupMember implements Serializable {
    public NewGroupMemberData addNewMembers;
}
