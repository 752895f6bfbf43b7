/*
 * Public fields only, no methods; Serializable so it can be carried whole inside
 * NewGroupMemberData.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;

/**
 * 群成员中的患者（群聊变更消息中传递）
 */
public class Patient implements Serializable {
    public String groupLocalId;
    public String easemobUserName;
    public String photo;
    public String groupChatEasemobId;
    public String userName;
    public String openId;
}
