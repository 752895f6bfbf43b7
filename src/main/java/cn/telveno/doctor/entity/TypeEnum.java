package cn.telveno.doctor.entity;

/**
 * 声明一些需要用到的状态值
 */

public enum TypeEnum {

    // 患者实体表中的用户类型属性
    DOCTOR(0),
    /**
     * Values repeat across groups, for example PAIENT and MALE are both 1. Compare getValue() only
     * against constants from the same group.
     */
    PAIENT(1),

    // 患者表中用户的性别类型
    MALE(1),
    FEMALE(0),

    // 医患关系实体表中的用户通过状态
    HAVEAUDIT(3),
    AGREE(4),
    REJECT(5),
    CANCEL(6),
    EXITADD(7),

    // 在线问诊表中的状态
    AGREEONLINE(0),
    WAITONLINE(1),
    REJECTONLINE(2),
    ENDONLINE(3),

    // 聊天群组类型
    CHAT_SINGLE(1),
    CHAT_GROUP(2),

    // 加入聊天群组是否成功
    SUCCESS(0),
    FAILED(1),

    // 是否已静音
    SILENCE(1),
    NONSILENCE(0),

    // 下转表中的状态
    AGREETRANSFER(0),
    /**
     * FINISHTRANSFER is declared before WAITTRANSFER, so ordinal() does not follow the value
     * order. Use getValue() instead.
     */
    FINISHTRANSFER(3),
    WAITTRANSFER(1),
    REFUSETRANSFER(2),

    // 会诊表中的状态
    WAITHOSI(0),
    ENTERHOSI(1),
    NOTIHOSI(2),
    /**
     * There is no constant here with the value 3.
     */
    CANCELHOSI(4),

    /**
     * This group is a date-range filter, not a consultation status, even though it shares the HOSI
     * suffix.
     */
    ALLHOSI(0), // 全部
    TDAYHOSI(1), // 今天
    YDAYHOSI(2), // 昨天
    PDAYHOSI(3), // 前天
    WDAYHOSI(4), // 本周
    MDAYHOSI(5), // 本月

    // Mdt记录表中的状态
    MDT_CHECK_OUT(1),    // 已外采
    MDT_DATA_PREPARED(2), // 已准备资料
    MDT_CONFIRM(3),      // 已确认排期
    MDT_OVER(4),         // 已完成
    MDT_ALREADY_COMMENT(5), // 已评论

    // 聊天时是否允许发言
    SPEAK(0),
    NOT_SPEAK(1);

    /**
     * Because values are not unique, looking up a constant by value would give an ambiguous
     * result.
     */
    private final int value;

    private TypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
