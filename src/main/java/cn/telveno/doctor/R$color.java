/*
 * Holds integer IDs for the app's color resources, one per named color, from 0x7f0b0000 through
 * 0x7f0b005f with no gaps. Each constant identifies a color and is not the color itself: code
 * resolves it through ContextCompat.getColor or Resources.getColor before handing the result to a
 * method such as setTextColor, and passing the raw ID where an ARGB int is expected yields an
 * unrelated color. The constants appear in name order, and their IDs rise in the same order.
 */
package cn.telveno.doctor;

public final class R$color {
    public static final int base_color=0x7f0b0000;
    public static final int bg_color=0x7f0b0001;
    public static final int bg_tab_pressed=0x7f0b0002;
    public static final int black=0x7f0b0003;
    public static final int blue=0x7f0b0004;
    public static final int bt_check_refuse=0x7f0b0005;
    public static final int bt_color=0x7f0b0006;
    /**
     * The normal and pressed variants are separate constants with separate IDs, so each state has
     * to be referenced by its own name.
     */
    public static final int btn_gray_normal=0x7f0b0007;
    public static final int btn_gray_pressed_status=0x7f0b0008;
    /**
     * This identifier must be used exactly as written, because no constant with another spelling
     * of the name exists in this class.
     */
    public static final int btn_nomarl=0x7f0b0009;
    public static final int btn_red_normal=0x7f0b000a;
    public static final int btn_red_pressed=0x7f0b000b;
    public static final int btn_send_message_text_pressed=0x7f0b000c;
    public static final int bule_qian=0x7f0b000d;
    public static final int canlendar_text_color=0x7f0b000e;
    public static final int common_bg=0x7f0b000f;
    public static final int contents_text=0x7f0b0010;
    public static final int dialog_cancel_a=0x7f0b0011;
    public static final int dialog_cancel_b=0x7f0b0012;
    public static final int divider_color=0x7f0b0013;
    public static final int encode_view=0x7f0b0014;
    public static final int error_item_color=0x7f0b0015;
    public static final int et_divi_color=0x7f0b0016;
    public static final int fleet_bule=0x7f0b0017;
    /**
     * Six constants whose names begin or end with gray (gray, gray_normal, gray_qian, grgray,
     * qian_gray, shen_gray) each have their own ID, so swapping one name for another changes which
     * color is resolved.
     */
    public static final int gray=0x7f0b0018;
    public static final int gray_normal=0x7f0b0019;
    public static final int gray_qian=0x7f0b001a;
    public static final int green=0x7f0b001b;
    public static final int grgray=0x7f0b001c;
    public static final int grid_state_focused=0x7f0b001d;
    public static final int grid_state_pressed=0x7f0b001e;
    public static final int header=0x7f0b001f;
    public static final int help_button_view=0x7f0b0020;
    public static final int help_view=0x7f0b0021;
    public static final int home_bottom_tv_color=0x7f0b0022;
    public static final int home_title_doctor=0x7f0b0023;
    public static final int home_title_patient=0x7f0b0024;
    public static final int lightgreen=0x7f0b0025;
    public static final int login_button_color=0x7f0b0026;
    public static final int login_forgot_color=0x7f0b0027;
    public static final int login_green=0x7f0b0028;
    public static final int main_color=0x7f0b0029;
    public static final int mdt_check_out=0x7f0b002a;
    public static final int mdt_confirm=0x7f0b002b;
    public static final int mdt_content_normal=0x7f0b002c;
    public static final int mdt_content_pressed=0x7f0b002d;
    public static final int mdt_over=0x7f0b002e;
    public static final int orange=0x7f0b002f;
    public static final int possible_result_points=0x7f0b0030;
    public static final int qian_gray=0x7f0b0031;
    public static final int red=0x7f0b0032;
    public static final int regist_line_color=0x7f0b0033;
    public static final int regist_text_color=0x7f0b0034;
    /**
     * The result_ constants are five separate colors with consecutive IDs, 0x7f0b0035 to
     * 0x7f0b0039.
     */
    public static final int result_image_border=0x7f0b0035;
    public static final int result_minor_text=0x7f0b0036;
    public static final int result_points=0x7f0b0037;
    public static final int result_text=0x7f0b0038;
    public static final int result_view=0x7f0b0039;
    public static final int rongxin_item_press=0x7f0b003a;
    public static final int rongxin_top_norol=0x7f0b003b;
    public static final int sbc_header_text=0x7f0b003c;
    public static final int sbc_header_view=0x7f0b003d;
    public static final int sbc_layout_view=0x7f0b003e;
    public static final int sbc_list_item=0x7f0b003f;
    public static final int sbc_page_number_text=0x7f0b0040;
    public static final int sbc_snippet_text=0x7f0b0041;
    public static final int sen_white=0x7f0b0042;
    public static final int share_text=0x7f0b0043;
    public static final int share_view=0x7f0b0044;
    public static final int shen_gray=0x7f0b0045;
    public static final int sky_blue=0x7f0b0046;
    public static final int small_blue=0x7f0b0047;
    public static final int small_title_color=0x7f0b0048;
    public static final int stand_text_color=0x7f0b0049;
    public static final int status_text=0x7f0b004a;
    public static final int status_view=0x7f0b004b;
    public static final int tab_text_color=0x7f0b004c;
    /**
     * text_one and text_two are two different color entries, not one color under two names.
     */
    public static final int text_one=0x7f0b004d;
    public static final int text_two=0x7f0b004e;
    /**
     * tielecolor (0x7f0b004f) and titlecolor (0x7f0b0054) are different constants, as are
     * title_text and titlebartext, so a reference must name the intended one exactly.
     */
    public static final int tielecolor=0x7f0b004f;
    public static final int title_bar_bg=0x7f0b0050;
    public static final int title_bar_split=0x7f0b0051;
    public static final int title_text=0x7f0b0052;
    public static final int titlebartext=0x7f0b0053;
    public static final int titlecolor=0x7f0b0054;
    public static final int tongyi=0x7f0b0055;
    public static final int top_bar_normal_bg=0x7f0b0056;
    public static final int tp_click_color=0x7f0b0057;
    /**
     * translucent and transparent are likewise distinct entries with adjacent IDs.
     */
    public static final int translucent=0x7f0b0058;
    public static final int transparent=0x7f0b0059;
    public static final int view_color=0x7f0b005a;
    public static final int viewfinder_frame=0x7f0b005b;
    public static final int viewfinder_laser=0x7f0b005c;
    public static final int viewfinder_mask=0x7f0b005d;
    public static final int voip_interface_text_color=0x7f0b005e;
    /**
     * white is the last entry and holds the highest ID in the color range, 0x7f0b005f.
     */
    public static final int white=0x7f0b005f;
}
