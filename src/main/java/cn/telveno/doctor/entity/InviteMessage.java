/*
 * Plain mutable record for one invitation notice: who sent it, when, the given reason and its
 * status, plus a group id and name. Every field has a getter and a setter, and no method checks or
 * derives anything.
 */
package cn.telveno.doctor.entity;

/**
 * 好友邀请、同意及入群申请的通知消息
 */
public class InviteMessage {
    private int id;
    private String from;
    private long time;
    private String reason;
    private InviteMesageStatus status;
    private String groupId;
    private String groupName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * The status tells which of the three notice kinds this record is; nothing in this class ties
     * that choice to whether groupId or groupName is set.
     */
    public enum InviteMesageStatus {
        // 被邀请
        BEINVITEED,
        // 被同意
        BEAGREED,
        // 被申请入群
        BEAPPLYED
    }
}
