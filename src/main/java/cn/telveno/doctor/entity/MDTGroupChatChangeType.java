/*
 * Each change kind carries its fixed int, 1 to 4; getValue is the only mapping, and nothing maps
 * an int back to a constant.
 */
package cn.telveno.doctor.entity;

/**
 * 群聊变更类型（消息属性mdtGroupChatChangeType）
 */
public enum MDTGroupChatChangeType {
    // 修改群名称
    MDTXGroupChatChangeTypeName(1),
    // 添加群成员
    MDTXGroupChatChangeTypeAddMembers(2),
    // 删除群成员
    MDTXGroupChatChangeTypeDeleteMembers(3),
    // 群主离开，新的群主
    MDTXGroupChatChangeTypeNextOwner(4);

    private final int value;

    private MDTGroupChatChangeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
