/*
 * Each constant stores the int code written into the message attribute, read back through
 * getValue; no int-to-constant lookup exists.
 */
package cn.telveno.doctor.entity;

/**
 * 自定义消息体类型（消息属性mdtMessageBodyType）
 */
public enum MDTMessageBodyType {
    // 病例
    CASEMESSAGE(1),
    // 群聊变更
    GROUPCHANGE(2);

    private final int value;

    private MDTMessageBodyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
