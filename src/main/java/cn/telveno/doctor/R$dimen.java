/*
 * Holds integer IDs for the app's dimension resources. Code reads them with
 * Resources.getDimension, getDimensionPixelSize or getDimensionPixelOffset, which convert the
 * stored value into pixels for the current display density, so the constant itself is never a
 * size.
 */
package cn.telveno.doctor;

public final class R$dimen {
    public static final int activity_horizontal_margin=0x7f070001;
    public static final int activity_vertical_margin=0x7f070002;
    public static final int call_button_padding_left=0x7f070003;
    public static final int call_button_padding_right=0x7f070004;
    public static final int call_button_padding_vertical=0x7f070005;
    public static final int field_margin_right=0x7f070006;
    public static final int field_textsize=0x7f070007;
    public static final int height_row_weixin=0x7f070008;
    public static final int height_top_bar=0x7f070009;
    public static final int image_thumbnail_size=0x7f07000a;
    public static final int image_thumbnail_spacing=0x7f07000b;
    public static final int margin_chat_activity=0x7f07000c;
    public static final int padding_search_bar=0x7f07000d;
    public static final int popHeight=0x7f07000e;
    public static final int popWidth=0x7f07000f;
    public static final int popX=0x7f070010;
    public static final int popY=0x7f070011;
    /**
     * popup_dimen_width has the lowest ID, 0x7f070000, although it sits in the middle of the
     * name-sorted list, while the other entries run from 0x7f070001 to 0x7f070019, so field order
     * does not follow ID order here.
     */
    public static final int popup_dimen_width=0x7f070000;
    public static final int radioHeight=0x7f070012;
    public static final int radioWidth=0x7f070013;
    public static final int sidebar_text_size=0x7f070014;
    public static final int size_avatar=0x7f070015;
    public static final int squarecamera__activity_horizontal_margin=0x7f070016;
    public static final int squarecamera__activity_vertical_margin=0x7f070017;
    public static final int squarecamera__cover_start_height=0x7f070018;
    public static final int squarecamera__cover_start_width=0x7f070019;
}
