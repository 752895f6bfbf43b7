/*
 * Holds the single action code, 1, carried by a pass-through message body; getValue returns it.
 */
package cn.telveno.doctor.entity;

/**
 * 透传消息的action
 */
public enum MDTMessageBodyAction {
    // 公告：住院会话禁言
    NOTICESPREVIOUS(1);

    private final int value;

    private MDTMessageBodyAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
