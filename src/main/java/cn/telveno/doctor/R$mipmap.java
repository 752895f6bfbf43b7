/*
 * Holds integer IDs for the app's mipmap image resources, passed to calls such as
 * ImageView.setImageResource or ContextCompat.getDrawable so the platform picks the
 * density-matched bitmap. The IDs run without gaps from 0x7f030000 to 0x7f030029, forty-two
 * entries in name order.
 */
package cn.telveno.doctor;

public final class R$mipmap {
    public static final int add_group_chat=0x7f030000;
    /**
     * Normal and pressed images are separate entries, so a view that changes on touch has to name
     * both IDs, here and for the check and smiley pairs.
     */
    public static final int appitem_del_btn_normal=0x7f030001;
    public static final int appitem_del_btn_pressed=0x7f030002;
    public static final int check_normal=0x7f030003;
    public static final int check_pressed=0x7f030004;
    /**
     * collection_01 and collection_02 are two separate images with consecutive IDs, not frames of
     * one resource.
     */
    public static final int collection_01=0x7f030005;
    public static final int collection_02=0x7f030006;
    public static final int group_search_friend=0x7f030007;
    public static final int hosi_select_img=0x7f030008;
    public static final int ic_camera_confirm=0x7f030009;
    public static final int ic_camera_delete=0x7f03000a;
    public static final int ic_chat_function=0x7f03000b;
    public static final int ic_chat_transfer=0x7f03000c;
    public static final int ic_conatct_group_chat=0x7f03000d;
    public static final int ic_doctor_create_mdt=0x7f03000e;
    public static final int ic_doctor_my_mdt=0x7f03000f;
    public static final int ic_mdt_green_sinle_line=0x7f030010;
    public static final int ic_mdt_head=0x7f030011;
    public static final int ic_mdt_manager=0x7f030012;
    public static final int ic_mdt_more=0x7f030013;
    /**
     * ic_rating_normal and ic_rating_select differ in their second word, so code switching between
     * them must use both names as written.
     */
    public static final int ic_rating_normal=0x7f030014;
    public static final int ic_rating_select=0x7f030015;
    public static final int img_create_img=0x7f030016;
    public static final int img_mdt_click=0x7f030017;
    public static final int img_mdt_none=0x7f030018;
    public static final int img_my_mdt=0x7f030019;
    public static final int img_my_tp=0x7f03001a;
    public static final int item_contact_group=0x7f03001b;
    public static final int rb_05=0x7f03001c;
    public static final int smiley_add_btn_nor=0x7f03001d;
    public static final int smiley_add_btn_pressed=0x7f03001e;
    public static final int smiley_minus_btn_nor=0x7f03001f;
    public static final int smiley_minus_btn_pressed=0x7f030020;
    /**
     * The nine squarecamera__ entries share a double-underscore prefix and hold the last IDs,
     * 0x7f030021 to 0x7f030029, and their selected and unselected images are again separate
     * constants.
     */
    public static final int squarecamera__auto=0x7f030021;
    public static final int squarecamera__camera=0x7f030022;
    public static final int squarecamera__camera_snap_selected=0x7f030023;
    public static final int squarecamera__camera_snap_unselected=0x7f030024;
    public static final int squarecamera__cancel_selected=0x7f030025;
    public static final int squarecamera__cancel_unselected=0x7f030026;
    public static final int squarecamera__save_selected=0x7f030027;
    public static final int squarecamera__save_unselected=0x7f030028;
    public static final int squarecamera__toggle_flash=0x7f030029;
}
