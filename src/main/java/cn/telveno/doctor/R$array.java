/*
 * Holds integer IDs for the app's array resources, which code passes to Resources methods such as
 * getStringArray or obtainTypedArray to read the array contents.
 */
package cn.telveno.doctor;

public final class R$array {
    public static final int hosi_select_item=0x7f0a0000;
    public static final int lv_right_item01=0x7f0a0001;
    public static final int lv_right_item02=0x7f0a0002;
    public static final int pager_title=0x7f0a0003;
    /**
     * The seven popup_item constants are separate arrays with consecutive IDs, not indexes into
     * one array.
     */
    public static final int popup_item_01=0x7f0a0004;
    public static final int popup_item_02=0x7f0a0005;
    public static final int popup_item_03=0x7f0a0006;
    public static final int popup_item_04=0x7f0a0007;
    public static final int popup_item_05=0x7f0a0008;
    public static final int popup_item_06=0x7f0a0009;
    public static final int popup_item_07=0x7f0a000a;
    public static final int popup_share_01=0x7f0a000b;
    public static final int popup_share_02=0x7f0a000c;
}
