/*
 * Maps each string resource name in the app to the integer ID used to look it up, as 444 public
 * constants in one final class with no methods, state or call order. The fields are listed by name
 * in ASCII order, so every capitalized name comes before every lowercase one. The IDs fall into
 * two gap-free blocks: entries 0x00 to 0x64 (101 IDs), held only by lowercase names, and entries
 * 0x65 to 0x1bb (343 IDs). The second block starts with the capitalized names and continues
 * through the remaining lowercase ones. Inside each block the numbers rise in the same order as
 * the names.
 */
package cn.telveno.doctor;

/**
 * Holds the integer IDs of the string resources under the cn.telveno.doctor package. Each value has
 * the form 0xPPTTEEEE: PP is the package (0x7f), TT is the resource type (0x08 for strings) and
 * EEEE is the entry index. For example, 0x7f080065 means package 0x7f, type 0x08, entry 0x65 =
 * 101. The fields are static final int compile-time constants, so javac copies the numbers into
 * every class that reads them. Any class that uses an ID must be rebuilt together with this file,
 * or it will keep the old number and load the wrong text, or fail to find the resource. The
 * numbers must match the resource table packaged with the app. Renumbering a field here by hand
 * does not move the resource it points to.
 */
public final class R$string {
    /**
     * Entry 0x65 is 101, one past the last lower-block ID (0x64 = 100). The capitalized names
     * therefore open the upper block and take entries 101 through 213 in name order, 113 fields in
     * all.
     */
    public static final int Add_a_button_was_clicked=0x7f080065;
    public static final int Add_a_friend=0x7f080066;
    public static final int Add_group_members_fail=0x7f080067;
    public static final int Agreed_to_your_group_chat_application=0x7f080068;
    public static final int Application_and_notify=0x7f080069;
    public static final int Apply_to_the_group_of=0x7f08006a;
    public static final int Are_agree_with=0x7f08006b;
    public static final int Are_connected_to_each_other=0x7f08006c;
    public static final int Are_logged_out=0x7f08006d;
    public static final int Are_moving_to_blacklist=0x7f08006e;
    public static final int Are_removed=0x7f08006f;
    public static final int Cant_chat_with_yourself=0x7f080070;
    public static final int Change_the_group_name=0x7f080071;
    public static final int Confirm_password_cannot_be_empty=0x7f080072;
    public static final int Connection_failure=0x7f080073;
    public static final int Current_version=0x7f080074;
    /**
     * As a compile-time constant, any field here can serve as a case label in a switch over
     * resource IDs. No two fields in the class share a value, because the two blocks are
     * consecutive and do not overlap, so such labels never clash.
     */
    public static final int Delete_failed=0x7f080075;
    public static final int Delete_the_contact=0x7f080076;
    public static final int Did_not_download=0x7f080077;
    public static final int Dissolve_group_chat_tofail=0x7f080078;
    public static final int Download_the_pictures=0x7f080079;
    public static final int Download_the_pictures_new=0x7f08007a;
    public static final int Empty_the_chat_record=0x7f08007b;
    public static final int Exit_the_group_chat=0x7f08007c;
    public static final int Exit_the_group_chat_failure=0x7f08007d;
    public static final int Failed_to_create_groups=0x7f08007e;
    public static final int Failed_to_download_file=0x7f08007f;
    public static final int Failed_to_get_group_chat_information=0x7f080080;
    public static final int Failed_to_join_the_group_chat=0x7f080081;
    public static final int File_does_not_exist=0x7f080082;
    /**
     * Java names are case-sensitive, so this field and group_chat further down are separate
     * constants with separate entries: 0x83 (131) here and 0x130 (304) there. Using one in place
     * of the other compiles without error and simply selects the other resource.
     */
    public static final int Group_chat=0x7f080083;
    public static final int Group_chat_information=0x7f080084;
    public static final int Group_chat_profile=0x7f080085;
    public static final int Group_name_cannot_be_empty=0x7f080086;
    public static final int Group_of_Lord=0x7f080087;
    public static final int Hands_free=0x7f080088;
    public static final int Has_agreed_to=0x7f080089;
    public static final int Has_agreed_to_your_friend_request=0x7f08008a;
    public static final int Has_been_cancelled=0x7f08008b;
    public static final int Has_refused_to=0x7f08008c;
    public static final int Have_downloaded=0x7f08008d;
    public static final int Improve_personal_information=0x7f08008e;
    public static final int In_the_call=0x7f08008f;
    public static final int Into_the_blacklist=0x7f080090;
    public static final int Introduction=0x7f080091;
    public static final int Invite_you_to_join_a_group_chat=0x7f080092;
    public static final int Is_download_voice_click_later=0x7f080093;
    public static final int Is_landing=0x7f080094;
    public static final int Is_moved_into_blacklist=0x7f080095;
    public static final int Is_not_yet_connected_to_the_server=0x7f080096;
    public static final int Is_sending_a_request=0x7f080097;
    public static final int Is_the_registered=0x7f080098;
    public static final int Is_to_create_a_group_chat=0x7f080099;
    public static final int Is_unblock=0x7f08009a;
    public static final int Join_the_group_chat=0x7f08009b;
    /**
     * In ASCII an uppercase U (0x55) sorts before a lowercase u (0x75). That is why this name sits
     * just before Log_uploaded_successfully and takes entry 0x9c (156), one below that field's
     * 0x9d (157).
     */
    public static final int Log_Upload_failed=0x7f08009c;
    public static final int Log_uploaded_successfully=0x7f08009d;
    public static final int Login_failed=0x7f08009e;
    public static final int Logoff_notification=0x7f08009f;
    public static final int Making_sure_your_location=0x7f0800a0;
    public static final int Modify_the_group_name_successful=0x7f0800a1;
    public static final int Move_into_blacklist_failure=0x7f0800a2;
    public static final int Move_into_blacklist_success=0x7f0800a3;
    public static final int Move_into_the_blacklist_new=0x7f0800a4;
    public static final int My_doctor=0x7f0800a5;
    public static final int My_patient=0x7f0800a6;
    public static final int Network_error=0x7f0800a7;
    public static final int Not_Set=0x7f0800a8;
    public static final int Open_group_chat=0x7f0800a9;
    public static final int Open_group_members_invited=0x7f0800aa;
    public static final int Open_the_equipment_failure=0x7f0800ab;
    public static final int Password_cannot_be_empty=0x7f0800ac;
    public static final int Please_enter_a_username=0x7f0800ad;
    public static final int Recording_without_permission=0x7f0800ae;
    public static final int Refused=0x7f0800af;
    public static final int Registered_successfully=0x7f0800b0;
    public static final int Registration_failed=0x7f0800b1;
    public static final int Remove_the_notification=0x7f0800b2;
    public static final int Removed_from_the_failure=0x7f0800b3;
    public static final int Request_add_buddy_failure=0x7f0800b4;
    public static final int Request_to_add_you_as_a_friend=0x7f0800b5;
    public static final int Request_to_join=0x7f0800b6;
    public static final int Select_the_contact=0x7f0800b7;
    public static final int Send_the_following_pictures=0x7f0800b8;
    public static final int Send_voice_need_sdcard_support=0x7f0800b9;
    public static final int Shielding_of_the_message=0x7f0800ba;
    public static final int The_delete_button_is_clicked=0x7f0800bb;
    public static final int The_file_is_not_greater_than_10_m=0x7f0800bc;
    public static final int The_new_group_chat=0x7f0800bd;
    public static final int The_other_is_hang_up=0x7f0800be;
    public static final int The_other_is_not_online=0x7f0800bf;
    public static final int The_other_is_on_the_phone=0x7f0800c0;
    public static final int The_other_is_on_the_phone_please=0x7f0800c1;
    /**
     * A name that extends another sorts right after it, so the shorter one takes 0xc2 (194) and
     * the _new variant 0xc3 (195). The same holds for the Download_the_pictures pair at 0x79 and
     * 0x7a and the Exit_the_group_chat pair at 0x7c and 0x7d.
     */
    public static final int The_other_party_did_not_answer=0x7f0800c2;
    public static final int The_other_party_did_not_answer_new=0x7f0800c3;
    public static final int The_other_party_has_refused_to=0x7f0800c4;
    public static final int The_other_party_is_not_online=0x7f0800c5;
    public static final int The_other_party_refused_to_accept=0x7f0800c6;
    public static final int The_recording_time_is_too_short=0x7f0800c7;
    public static final int The_video_to_start=0x7f0800c8;
    public static final int This_user_is_already_your_friend=0x7f0800c9;
    public static final int To_join_the_chat=0x7f0800ca;
    public static final int Two_input_password=0x7f0800cb;
    public static final int Upload_the_log=0x7f0800cc;
    public static final int User_already_exists=0x7f0800cd;
    public static final int User_name_cannot_be_empty=0x7f0800ce;
    public static final int Version_number_is_wrong=0x7f0800cf;
    public static final int Video_footage=0x7f0800d0;
    public static final int Whether_the_public=0x7f0800d1;
    public static final int Whether_to_empty_all_chats=0x7f0800d2;
    public static final int Whether_to_empty_online=0x7f0800d3;
    public static final int Whether_to_empty_transfer=0x7f0800d4;
    /**
     * Last capitalized name, closing the first run of the upper block at 0xd5 (213); 213 - 101 + 1
     * gives the 113 capitalized fields.
     */
    public static final int Whether_to_send=0x7f0800d5;
    /**
     * First lowercase name. It continues the upper block at 0xd6 (214) rather than starting over,
     * because the lower block is already held by other lowercase names interleaved below.
     */
    public static final int action_settings=0x7f0800d6;
    public static final int add_doctor=0x7f0800d7;
    public static final int add_friend=0x7f0800d8;
    public static final int add_friend_bt=0x7f0800d9;
    public static final int add_patient=0x7f0800da;
    public static final int add_public_group_chat=0x7f0800db;
    public static final int address_book=0x7f0800dc;
    public static final int agree=0x7f0800dd;
    /**
     * Entry zero of the string type. From here on the lowercase list mixes both blocks: this field
     * and the next take 0x00 and 0x01, while answer two lines down goes back to 0xde (222), right
     * after agree at 0xdd (221). Source order alone therefore does not show which block a field
     * belongs to.
     */
    public static final int alipay=0x7f080000;
    public static final int alipay_client_inavailable=0x7f080001;
    public static final int answer=0x7f0800de;
    public static final int app_name=0x7f0800df;
    public static final int are_empty_group_of_news=0x7f0800e0;
    public static final int attach_case=0x7f0800e1;
    public static final int attach_file=0x7f0800e2;
    public static final int attach_location=0x7f0800e3;
    public static final int attach_picture=0x7f0800e4;
    public static final int attach_smile=0x7f0800e5;
    public static final int attach_take_pic=0x7f0800e6;
    public static final int attach_video=0x7f0800e7;
    public static final int attach_video_call=0x7f0800e8;
    public static final int attach_voice_call=0x7f0800e9;
    public static final int autoupdate=0x7f0800ea;
    public static final int back=0x7f0800eb;
    public static final int baidutieba=0x7f0800ec;
    public static final int baidutieba_client_inavailable=0x7f0800ed;
    public static final int be_removing=0x7f0800ee;
    public static final int being_added=0x7f0800ef;
    public static final int black_item=0x7f0800f0;
    public static final int blacklist=0x7f0800f1;
    public static final int bluetooth=0x7f080002;
    public static final int book_black=0x7f0800f2;
    public static final int bt_login=0x7f0800f3;
    public static final int bt_search_friend=0x7f0800f4;
    public static final int but_register=0x7f0800f5;
    public static final int but_register_next=0x7f0800f6;
    public static final int button_add=0x7f0800f7;
    public static final int button_cancel=0x7f0800f8;
    public static final int button_logout=0x7f0800f9;
    public static final int button_pushtotalk=0x7f0800fa;
    public static final int button_save=0x7f0800fb;
    public static final int button_search=0x7f0800fc;
    public static final int button_send=0x7f0800fd;
    public static final int button_uploadlog=0x7f0800fe;
    public static final int call_duration=0x7f0800ff;
    public static final int can_not_connect_chat_server_connection=0x7f080100;
    /**
     * A shared word does not pick the block: this name takes entry 0x03 in the lower block, while
     * button_cancel has 0xf8 (248) and cancel_hos 0x101 (257) in the upper one. Only a field's
     * value shows its block.
     */
    public static final int cancel=0x7f080003;
    public static final int cancel_hos=0x7f080101;
    public static final int cant_find_pictures=0x7f080102;
    public static final int change_the_group_name_failed_please=0x7f080103;
    public static final int chat_room=0x7f080104;
    public static final int chatroom_allow_owner_leave=0x7f080105;
    public static final int chatset=0x7f080106;
    public static final int chatting_is_dissolution=0x7f080107;
    public static final int clear_all_records=0x7f080108;
    public static final int confirm_forward_to=0x7f080109;
    public static final int confirm_resend=0x7f08010a;
    public static final int confirm_the_members=0x7f08010b;
    public static final int confirmpassword=0x7f08010c;
    public static final int connect_conflict=0x7f08010d;
    public static final int connect_failuer_toast=0x7f08010e;
    public static final int copy=0x7f08010f;
    public static final int copy_message=0x7f080110;
    public static final int delete=0x7f080111;
    public static final int delete_conversation=0x7f080112;
    public static final int delete_conversation_messages=0x7f080113;
    public static final int delete_message=0x7f080114;
    public static final int delete_video=0x7f080115;
    public static final int delete_voice=0x7f080116;
    public static final int deleting=0x7f080117;
    public static final int diagnose=0x7f080118;
    public static final int did_not_answer=0x7f080119;
    public static final int direct_call=0x7f08011a;
    public static final int dismiss_group=0x7f08011b;
    public static final int dissolution_group_hint=0x7f08011c;
    public static final int douban=0x7f080004;
    public static final int downwaiting=0x7f08011d;
    public static final int dropbox=0x7f080005;
    /**
     * Sorted before email because the underscore (0x5f) precedes a (0x61). Its ID is 0x11e (286)
     * in the upper block, while email on the next line is 0x06 in the lower one.
     */
    public static final int em_user_remove=0x7f08011e;
    public static final int email=0x7f080006;
    public static final int error_send_invalid_content=0x7f08011f;
    public static final int error_send_not_in_the_group=0x7f080120;
    public static final int et_login_password=0x7f080121;
    public static final int et_login_username=0x7f080122;
    public static final int evernote=0x7f080007;
    public static final int exist_user=0x7f080123;
    public static final int exit_group=0x7f080124;
    public static final int exit_group_hint=0x7f080125;
    public static final int expert_say=0x7f080126;
    public static final int expression=0x7f080127;
    public static final int facebook=0x7f080008;
    public static final int facebookmessenger=0x7f080009;
    public static final int failed_to_load_data=0x7f080128;
    public static final int failed_to_move_into=0x7f080129;
    public static final int file=0x7f08012a;
    public static final int find_reset_pwd=0x7f08012b;
    public static final int finish=0x7f08000a;
    public static final int flickr=0x7f08000b;
    public static final int forward=0x7f08012c;
    public static final int foursquare=0x7f08000c;
    public static final int friday=0x7f08012d;
    public static final int get_failed_please_check=0x7f08012e;
    public static final int google_plus_client_inavailable=0x7f08000d;
    public static final int googleplus=0x7f08000e;
    public static final int gorup_not_found=0x7f08012f;
    /**
     * Lowercase counterpart of Group_chat above, with its own entry 0x130 (304).
     */
    public static final int group_chat=0x7f080130;
    public static final int group_id=0x7f080131;
    public static final int group_is_blocked=0x7f080132;
    public static final int group_name=0x7f080133;
    public static final int group_not_existed=0x7f080134;
    public static final int group_of_shielding=0x7f080135;
    public static final int group_search_failed=0x7f080136;
    public static final int hang_up=0x7f080137;
    public static final int hanging_up=0x7f080138;
    public static final int have_connected_with=0x7f080139;
    public static final int have_you_removed=0x7f08013a;
    public static final int hello_world=0x7f08013b;
    /**
     * The four numbered home_fragment names take consecutive entries 0x13c to 0x13f (316 to 319),
     * in the order of their final digits.
     */
    public static final int home_fragment01=0x7f08013c;
    public static final int home_fragment02=0x7f08013d;
    public static final int home_fragment03=0x7f08013e;
    public static final int home_fragment04=0x7f08013f;
    public static final int hos_in_manager=0x7f080140;
    public static final int huoqu_code=0x7f080141;
    public static final int illegal_user_name=0x7f080142;
    public static final int import_pwd_error=0x7f080143;
    public static final int in_hos=0x7f080144;
    public static final int information_button=0x7f080145;
    public static final int input_new_nick_hint=0x7f080146;
    public static final int instagram=0x7f08000f;
    public static final int instagram_client_inavailable=0x7f080010;
    public static final int instapager_email_or_password_incorrect=0x7f080011;
    /**
     * Sits between lower-block neighbours at 0x11 and 0x12 yet takes 0x147 (327) in the upper
     * block. Adjacent lines can therefore differ by more than 300 entries.
     */
    public static final int instapager_login_html=0x7f080147;
    public static final int instapaper=0x7f080012;
    public static final int instapaper_email=0x7f080013;
    public static final int instapaper_login=0x7f080014;
    public static final int instapaper_logining=0x7f080015;
    public static final int instapaper_pwd=0x7f080016;
    public static final int is_down_please_wait=0x7f080148;
    public static final int is_modify_the_group_name=0x7f080149;
    public static final int is_quit_the_group_chat=0x7f08014a;
    public static final int join_public_group=0x7f08014b;
    public static final int kaixin=0x7f080017;
    public static final int kakaostory=0x7f080018;
    public static final int kakaostory_client_inavailable=0x7f080019;
    public static final int kakaotalk=0x7f08001a;
    public static final int kakaotalk_client_inavailable=0x7f08001b;
    public static final int laiwang=0x7f08001c;
    public static final int laiwang_client_inavailable=0x7f08001d;
    public static final int laiwangmoments=0x7f08001e;
    public static final int line=0x7f08001f;
    public static final int line_client_inavailable=0x7f080020;
    public static final int linkedin=0x7f080021;
    public static final int list_friends=0x7f080022;
    public static final int list_is_for=0x7f08014c;
    public static final int location_message=0x7f08014d;
    public static final int location_prefix=0x7f08014e;
    public static final int location_recv=0x7f08014f;
    public static final int login=0x7f080150;
    /**
     * Unrelated to Login_failed despite the similar spelling: that field is 0x9e (158), this one
     * 0x151 (337).
     */
    public static final int login_failure_failed=0x7f080151;
    public static final int login_forget_pwd=0x7f080152;
    public static final int login_regist_button=0x7f080153;
    public static final int login_regist_text=0x7f080154;
    public static final int logout=0x7f080155;
    public static final int logout_hint=0x7f080156;
    public static final int lost_find_pwd=0x7f080157;
    public static final int main_title=0x7f080158;
    public static final int mingdao=0x7f080023;
    public static final int mingdao_share_content=0x7f080024;
    public static final int monday=0x7f080159;
    public static final int move_out_backlist=0x7f08015a;
    public static final int move_up_to_cancel=0x7f08015b;
    public static final int multi_share=0x7f080025;
    public static final int mute=0x7f08015c;
    public static final int my_transfer=0x7f08015d;
    public static final int neteasemicroblog=0x7f080026;
    public static final int network_anomalies=0x7f08015e;
    public static final int network_isnot_available=0x7f08015f;
    public static final int network_unavailable=0x7f080160;
    public static final int newchat=0x7f080161;
    public static final int newnotify=0x7f080162;
    public static final int nickname_description=0x7f080163;
    public static final int no_more_messages=0x7f080164;
    public static final int not_add_myself=0x7f080165;
    public static final int not_connect_to_server=0x7f080166;
    public static final int not_delete_myself=0x7f080167;
    public static final int not_download=0x7f080168;
    public static final int notify=0x7f080169;
    public static final int now_refresh_list=0x7f08016a;
    public static final int ok=0x7f08016b;
    public static final int password=0x7f08016c;
    public static final int people=0x7f08016d;
    public static final int picture=0x7f08016e;
    public static final int pinterest=0x7f080027;
    public static final int pinterest_client_inavailable=0x7f080028;
    public static final int please_check=0x7f08016f;
    public static final int please_set_the_current=0x7f080170;
    public static final int pocket=0x7f080029;
    public static final int prompt=0x7f080171;
    public static final int pull_to_refresh=0x7f08002a;
    public static final int push_nick=0x7f080172;
    public static final int qq=0x7f08002b;
    public static final int qq_client_inavailable=0x7f08002c;
    public static final int qzone=0x7f08002d;
    public static final int receive_the_passthrough=0x7f080173;
    public static final int recoding_fail=0x7f080174;
    public static final int recording_video=0x7f080175;
    /**
     * Lower-block entry 0x2e (46), while refreshing_group_list, which extends this name, is 0x176
     * (374) in the upper block.
     */
    public static final int refreshing=0x7f08002e;
    public static final int refreshing_group_list=0x7f080176;
    public static final int register=0x7f080177;
    public static final int registration_failed_without_permission=0x7f080178;
    public static final int relay_call=0x7f080179;
    public static final int release_to_cancel=0x7f08017a;
    /**
     * Lower-block entry 0x2f (47), though release_to_cancel on the line above is 0x17a (378) in
     * the upper block. Names that differ only in their last word can still sit 331 entries apart.
     */
    public static final int release_to_refresh=0x7f08002f;
    public static final int remove_group_of=0x7f08017b;
    public static final int renren=0x7f080030;
    public static final int resend=0x7f08017c;
    public static final int saturday=0x7f08017d;
    public static final int save=0x7f08017e;
    public static final int save_new_nickname=0x7f08017f;
    public static final int saveaddcase=0x7f080180;
    public static final int sd_card_does_not_exist=0x7f080181;
    public static final int search=0x7f080182;
    public static final int search_header=0x7f080183;
    public static final int search_new=0x7f080184;
    public static final int search_pubic_group=0x7f080185;
    public static final int search_result=0x7f080186;
    public static final int searching=0x7f080187;
    /**
     * Lower-block entry 0x31 (49); select_contacts on the next line jumps to 0x188 (392).
     */
    public static final int select_a_friend=0x7f080031;
    public static final int select_contacts=0x7f080188;
    public static final int select_one_plat_at_least=0x7f080032;
    public static final int send_fail=0x7f080189;
    public static final int send_failure_please=0x7f08018a;
    public static final int send_successful=0x7f08018b;
    public static final int send_the_request_is=0x7f08018c;
    public static final int session=0x7f08018d;
    public static final int set=0x7f08018e;
    /**
     * Sorted between set (0x18e, 398) and setting (0x190, 400) because capital G (0x47) comes
     * before lowercase t (0x74) in ASCII. Its own entry is 0x18f (399).
     */
    public static final int setGroupName=0x7f08018f;
    public static final int setting=0x7f080190;
    public static final int shake=0x7f080191;
    public static final int shake2share=0x7f080033;
    public static final int share=0x7f080034;
    public static final int share_canceled=0x7f080035;
    public static final int share_completed=0x7f080036;
    public static final int share_failed=0x7f080037;
    public static final int share_to=0x7f080038;
    /**
     * share (0x34, 52) and share_to (0x38, 56) lie in the lower block, but this longer name takes
     * 0x192 (402) in the upper one. A common prefix does not keep fields together by ID.
     */
    public static final int share_to_baidutieba=0x7f080192;
    public static final int share_to_mingdao=0x7f080039;
    public static final int share_to_qq=0x7f08003a;
    public static final int share_to_qzone=0x7f08003b;
    public static final int share_to_qzone_default=0x7f08003c;
    public static final int sharing=0x7f08003d;
    public static final int shortmessage=0x7f08003e;
    /**
     * The four shuru names hold consecutive upper-block entries 0x193 to 0x196 (403 to 406).
     */
    public static final int shuru_code=0x7f080193;
    public static final int shuru_phone=0x7f080194;
    public static final int shuru_pwd1=0x7f080195;
    public static final int shuru_pwd2=0x7f080196;
    public static final int sinaweibo=0x7f08003f;
    public static final int sohumicroblog=0x7f080040;
    public static final int sohusuishenkan=0x7f080041;
    public static final int splash_update_cancel=0x7f080197;
    public static final int splash_update_confirm=0x7f080198;
    /**
     * Start of a run of 17 lower-block entries, 0x42 (66) through 0x52 (82), all with the
     * ssdk_recomm prefix; with no gaps, the count is 82 - 66 + 1.
     */
    public static final int ssdk_recomm_app_friends_title=0x7f080042;
    public static final int ssdk_recomm_click_for_more=0x7f080043;
    public static final int ssdk_recomm_close=0x7f080044;
    public static final int ssdk_recomm_download=0x7f080045;
    public static final int ssdk_recomm_friends_sharing=0x7f080046;
    public static final int ssdk_recomm_share_before_date=0x7f080047;
    public static final int ssdk_recomm_share_before_hour=0x7f080048;
    public static final int ssdk_recomm_share_before_minute=0x7f080049;
    public static final int ssdk_recomm_share_before_second=0x7f08004a;
    public static final int ssdk_recomm_share_completed=0x7f08004b;
    public static final int ssdk_recomm_share_failed=0x7f08004c;
    public static final int ssdk_recomm_share_msg_link=0x7f08004d;
    public static final int ssdk_recomm_share_share_to_another_plats=0x7f08004e;
    public static final int ssdk_recomm_share_to=0x7f08004f;
    public static final int ssdk_recomm_today_news=0x7f080050;
    public static final int ssdk_recomm_view_count=0x7f080051;
    public static final int ssdk_recomm_webpage_def_title=0x7f080052;
    /**
     * The seventeen lower-block names between splash_update_confirm and this line take no
     * upper-block numbers. This entry is therefore 0x199 (409), exactly one past that field's
     * 0x198 (408).
     */
    public static final int sunday=0x7f080199;
    public static final int sure_to_empty_this=0x7f08019a;
    public static final int temporary_does_not=0x7f08019b;
    public static final int tencentweibo=0x7f080053;
    public static final int text_ack_msg=0x7f08019c;
    public static final int text_delivered_msg=0x7f08019d;
    public static final int the_current_group=0x7f08019e;
    public static final int the_current_network=0x7f08019f;
    /**
     * Listed after the_current_network because the underscore (0x5f) sorts before s (0x73). The
     * IDs follow that order, 0x19f (415) then 0x1a0 (416).
     */
    public static final int thesday=0x7f0801a0;
    public static final int thursday=0x7f0801a1;
    /**
     * Eleven title_activity names follow with consecutive upper-block entries 0x1a2 (418) to 0x1ac
     * (428).
     */
    public static final int title_activity_contact_doctor_group_add=0x7f0801a2;
    public static final int title_activity_contact_doctor_group_list=0x7f0801a3;
    public static final int title_activity_mdtadd=0x7f0801a4;
    public static final int title_activity_mdtall_describtion=0x7f0801a5;
    public static final int title_activity_mdtapplied_detail=0x7f0801a6;
    public static final int title_activity_mdtgroup_add=0x7f0801a7;
    public static final int title_activity_mdtlist=0x7f0801a8;
    public static final int title_activity_my_mdt_list=0x7f0801a9;
    public static final int title_activity_self_all_mdt=0x7f0801aa;
    public static final int title_activity_self_all_mdtdetail=0x7f0801ab;
    public static final int title_activity_self_mdtlist=0x7f0801ac;
    public static final int transfer=0x7f0801ad;
    public static final int transfer_to_me=0x7f0801ae;
    public static final int tumblr=0x7f080054;
    /**
     * In ASCII the digit 0 (0x30) sorts before the underscore (0x5f), so tv_hos_title02 precedes
     * tv_hos_title_01. It gets the lower entry, 0x1af (431) against 0x1b0 (432).
     */
    public static final int tv_hos_title02=0x7f0801af;
    public static final int tv_hos_title_01=0x7f0801b0;
    public static final int twitter=0x7f080055;
    public static final int unable_to_connect=0x7f0801b1;
    public static final int unable_to_get_loaction=0x7f0801b2;
    public static final int use_help=0x7f0801b3;
    /**
     * Lower-block entry 0x56 (86), while use_help just above is 0x1b3 (435) in the upper block.
     */
    public static final int use_login_button=0x7f080056;
    public static final int user_card=0x7f0801b4;
    public static final int user_name=0x7f0801b5;
    public static final int video=0x7f0801b6;
    public static final int vkontakte=0x7f080057;
    public static final int voice=0x7f0801b7;
    public static final int voice_call=0x7f0801b8;
    public static final int website=0x7f080058;
    public static final int wechat=0x7f080059;
    public static final int wechat_client_inavailable=0x7f08005a;
    public static final int wechatfavorite=0x7f08005b;
    public static final int wechatmoments=0x7f08005c;
    public static final int wednesday=0x7f0801b9;
    public static final int weibo_oauth_regiseter=0x7f08005d;
    public static final int weibo_upload_content=0x7f08005e;
    public static final int whatsapp=0x7f08005f;
    public static final int whatsapp_client_inavailable=0x7f080060;
    public static final int yangshengqi=0x7f0801ba;
    public static final int yixin=0x7f080061;
    public static final int yixin_client_inavailable=0x7f080062;
    public static final int yixinmoments=0x7f080063;
    /**
     * Highest string entry: 0x1bb is 443, closing the upper block at 443 - 101 + 1 = 343 IDs.
     * Together with the 101 lower-block IDs this gives 444, the number of fields in the class.
     */
    public static final int you_are_group=0x7f0801bb;
    /**
     * Last field and top of the lower block at 0x64 (100). It sorts after you_are_group because
     * the underscore (0x5f) precedes d (0x64). Both blocks are gap-free, so a new name placed in
     * this order would need a number another field already holds.
     */
    public static final int youdao=0x7f080064;
}
