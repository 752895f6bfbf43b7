/*
 * Serializable, so an entry can be passed whole in an Intent or Bundle. The getters only read the
 * fields; there are no setters.
 */
package cn.telveno.doctor.entity;

import java.io.Serializable;

/**
 * 好友申请列表中的一条：申请人及申请状态（"1"待处理，"0"已同意，"2"已拒绝）
 */
public class FriendAuditUser implements Serializable {
    private String userId;
    private String userName;
    /**
     * The applicant's chat account name, kept apart from the display name in userName.
     */
    private String easemobUserName;
    private String photo;
    /**
     * Kept as text, so the states in the class comment are compared as strings such as "1".
     */
    private String status;
    private String initiative;
    private String user2Type;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEasemobUserName() {
        return easemobUserName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getStatus() {
        return status;
    }

    public String getInitiative() {
        return initiative;
    }

    public String getUser2Type() {
        return user2Type;
    }
}
