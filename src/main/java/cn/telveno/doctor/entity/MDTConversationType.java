/*
 * Each constant carries the int written into the message attribute; there is no constant for 0,
 * and no lookup turns an int back into a constant.
 */
package cn.telveno.doctor.entity;

/**
 * 自定义会话类型（消息属性mdtConversationType，0为普通会话）
 */
public enum MDTConversationType {
    // 转诊
    MDTConversationTypeTranslation(1),
    // 在线会诊
    MDTConversationTypeOnline(2),
    // 住院
    MDTConversationTypeHospital(3);

    private final int value;

    private MDTConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
