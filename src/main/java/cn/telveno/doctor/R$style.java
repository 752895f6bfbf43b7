/*
 * Maps each style resource name to its integer ID: 17 constants of type 0x09 with gap-free entries
 * 0x00 to 0x10.
 */
package cn.telveno.doctor;

public final class R$style {
    public static final int AnimBottom=0x7f090001;
    /**
     * Entry 0x00 belongs to this field, not to the first-listed AnimBottom (0x01), so these IDs do
     * not follow name order.
     */
    public static final int AppBaseTheme=0x7f090000;
    public static final int AppTheme=0x7f090002;
    public static final int MyBtStyle=0x7f090003;
    public static final int MyDialogStyle=0x7f090004;
    public static final int MyRatingBar=0x7f090005;
    public static final int MyTextOne=0x7f090006;
    public static final int MyTextTwo=0x7f090007;
    public static final int PopupAnimation=0x7f090008;
    public static final int bt_style=0x7f090009;
    public static final int chat_content_date_style=0x7f09000a;
    public static final int chat_text_date_style=0x7f09000b;
    public static final int chat_text_name_style=0x7f09000c;
    public static final int dateStyle=0x7f09000d;
    public static final int dialog_normal=0x7f09000e;
    public static final int dialog_style=0x7f09000f;
    public static final int radiobutton_style=0x7f090010;
}
