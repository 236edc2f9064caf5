package com.selvovel.nuanxin;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int arf_aspectRatio=0x7f04003e;
  }

  public static final class color {
    private color() {}

    public static int black=0x7f060021;
    public static int purple_200=0x7f06032a;
    public static int purple_500=0x7f06032b;
    public static int purple_700=0x7f06032c;
    public static int teal_200=0x7f060339;
    public static int teal_700=0x7f06033a;
    public static int translucent=0x7f06033d;
    public static int transparent=0x7f06033e;
    public static int white=0x7f06035d;
  }

  public static final class drawable {
    private drawable() {}

    public static int background=0x7f08007a;
    public static int background_0311=0x7f08007b;
    public static int background_liaoxin=0x7f08007c;
    public static int background_qiqiu=0x7f08007d;
    public static int bg001=0x7f08007e;
    public static int bg_blind_box=0x7f08007f;
    public static int bg_profile_header_001=0x7f080080;
    public static int bg_treehole=0x7f080081;
    public static int mivitra_jlogin=0x7f08008a;
    public static int huanqumao_jlogin_logo=0x7f0800e3;
    public static int main_bg0=0x7f08010f;
    public static int main_bg1=0x7f080110;
    public static int main_bg2=0x7f080111;
    public static int main_bg3=0x7f080112;
    public static int main_bg4=0x7f080113;
    public static int main_bg5=0x7f080114;
    public static int main_bg_rank=0x7f080115;
    public static int miliao_jlogin_logo=0x7f080120;
    public static int rchz_jlogin_logo=0x7f080196;
    public static int v0311_jlogin_logo=0x7f0801c6;
    public static int voice_recording_progress=0x7f0801c7;
    public static int xiyin_jlogin_logo=0x7f0801c8;
  }

  public static final class id {
    private id() {}

    public static int image_view=0x7f0a014c;
    public static int progressBar=0x7f0a01f9;
    public static int text_view=0x7f0a0283;
  }

  public static final class layout {
    private layout() {}

    public static int item_adventure_card=0x7f0d0040;
    public static int voice_recording_progress_bar=0x7f0d00af;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int avatar_placeholder=0x7f100000;
    public static int banner_placeholder=0x7f100001;
    public static int bg_002=0x7f100002;
    public static int bg_003=0x7f100003;
    public static int bg_add_friend_001=0x7f100004;
    public static int bg_adventure_card=0x7f100005;
    public static int bg_adventure_page_header=0x7f100006;
    public static int bg_adventure_top=0x7f100007;
    public static int bg_bonus_button=0x7f100008;
    public static int bg_bonus_dialog=0x7f100009;
    public static int bg_button001=0x7f10000a;
    public static int bg_button002=0x7f10000b;
    public static int bg_button003=0x7f10000c;
    public static int bg_button004=0x7f10000d;
    public static int bg_chat_001=0x7f10000e;
    public static int bg_dialog_blind_box=0x7f10000f;
    public static int bg_family_info_card=0x7f100010;
    public static int bg_get_in_rank_top=0x7f100011;
    public static int bg_guardian_name=0x7f100012;
    public static int bg_guardian_name_big=0x7f100013;
    public static int bg_header_new_version_dialog=0x7f100014;
    public static int bg_header_non_vip=0x7f100015;
    public static int bg_header_vip=0x7f100016;
    public static int bg_inviting_card=0x7f100017;
    public static int bg_liaoxin_hello=0x7f100018;
    public static int bg_list_header1=0x7f100019;
    public static int bg_list_header_0311=0x7f10001a;
    public static int bg_list_header_0311_profile=0x7f10001b;
    public static int bg_mask_card=0x7f10001c;
    public static int bg_profile_vip_vip=0x7f10001d;
    public static int bg_rank1_001=0x7f10001e;
    public static int bg_rank2_001=0x7f10001f;
    public static int bg_rank3_001=0x7f100020;
    public static int bg_rank_top=0x7f100021;
    public static int bg_rating_0311=0x7f100022;
    public static int bg_underline=0x7f100023;
    public static int bg_vip_banner=0x7f100024;
    public static int btn001=0x7f100025;
    public static int btn_add=0x7f100026;
    public static int btn_choujiang_10x=0x7f100027;
    public static int btn_choujiang_once=0x7f100028;
    public static int card_picture_adventure=0x7f100029;
    public static int card_voice_adventure=0x7f10002a;
    public static int cg_female=0x7f10002b;
    public static int cg_ic_arrow_left_white=0x7f10002c;
    public static int cg_ic_arrow_right_white=0x7f10002d;
    public static int cg_male=0x7f10002e;
    public static int chat_bubble_01=0x7f10002f;
    public static int chat_bubble_02=0x7f100030;
    public static int chat_bubble_03=0x7f100031;
    public static int chat_bubble_self_default=0x7f100032;
    public static int chat_bubble_target_default=0x7f100033;
    public static int chevron_left=0x7f100034;
    public static int chevron_left_white=0x7f100035;
    public static int mivitra_ic_launcher=0x7f100036;
    public static int filter_fennen=0x7f100038;
    public static int filter_huaijiu=0x7f100039;
    public static int filter_landiao=0x7f10003a;
    public static int filter_langman=0x7f10003b;
    public static int filter_qingliang=0x7f10003c;
    public static int filter_qingxin=0x7f10003d;
    public static int filter_rixi=0x7f10003e;
    public static int filter_weimei=0x7f10003f;
    public static int flag_id_verified=0x7f100040;
    public static int flag_level=0x7f100041;
    public static int flag_mobile_verified=0x7f100042;
    public static int flag_real=0x7f100043;
    public static int flag_real_name=0x7f100044;
    public static int gender_placeholder_female=0x7f100045;
    public static int gender_placeholder_male=0x7f100046;
    public static int home_chat_square=0x7f100047;
    public static int home_rank=0x7f100048;
    public static int home_task_center=0x7f100049;
    public static int home_video_match=0x7f10004a;
    public static int home_voice_match=0x7f10004b;
    public static int huanqumao_ic_launcher=0x7f10004c;
    public static int huhuan_chat_ok_greet=0x7f10004d;
    public static int huhuan_ic_cs=0x7f10004e;
    public static int huhuan_ic_invite=0x7f10004f;
    public static int huhuan_ic_launcher=0x7f100050;
    public static int huhuan_ic_settings=0x7f100051;
    public static int huhuan_ic_user_home_chat=0x7f100052;
    public static int huhuan_ic_user_home_video_call=0x7f100053;
    public static int huhuan_ic_user_home_voice_call=0x7f100054;
    public static int ic_add=0x7f100055;
    public static int ic_add_common_word=0x7f100056;
    public static int ic_add_common_word_0311=0x7f100057;
    public static int ic_add_friend_001=0x7f100058;
    public static int ic_add_image=0x7f100059;
    public static int ic_add_video=0x7f10005a;
    public static int ic_adventure=0x7f10005b;
    public static int ic_adventure_image=0x7f10005c;
    public static int ic_adventure_video=0x7f10005d;
    public static int ic_adventure_voice=0x7f10005e;
    public static int ic_adventure_voice_play=0x7f10005f;
    public static int ic_adventure_voice_recorder=0x7f100060;
    public static int ic_apply_family=0x7f100061;
    public static int ic_arrow_right=0x7f100062;
    public static int ic_arrow_right2=0x7f100063;
    public static int ic_arrow_right3=0x7f100064;
    public static int ic_arrow_right_white=0x7f100065;
    public static int ic_arrow_right_white_16=0x7f100066;
    public static int ic_arrow_right_xs=0x7f100067;
    public static int ic_audio_play_001=0x7f100068;
    public static int ic_blind_box=0x7f100069;
    public static int ic_blind_box_96=0x7f10006a;
    public static int ic_blind_box_gender=0x7f10006b;
    public static int ic_blind_box_heart=0x7f10006c;
    public static int ic_blind_box_open_small=0x7f10006d;
    public static int ic_blind_box_records=0x7f10006e;
    public static int ic_bonus_fuck=0x7f10006f;
    public static int ic_call_answer=0x7f100070;
    public static int ic_call_beauty=0x7f100071;
    public static int ic_call_gift=0x7f100072;
    public static int ic_call_hangup=0x7f100073;
    public static int ic_call_mute=0x7f100074;
    public static int ic_call_muted=0x7f100075;
    public static int ic_call_ringtone_off=0x7f100076;
    public static int ic_call_ringtone_on=0x7f100077;
    public static int ic_call_switch_camera=0x7f100078;
    public static int ic_call_voice_wave=0x7f100079;
    public static int ic_charge=0x7f10007a;
    public static int ic_chat=0x7f10007b;
    public static int ic_chat_001=0x7f10007c;
    public static int ic_chat_14=0x7f10007d;
    public static int ic_chat_input_album=0x7f10007e;
    public static int ic_chat_input_common_words=0x7f10007f;
    public static int ic_chat_input_gift=0x7f100080;
    public static int ic_chat_input_keyboard=0x7f100081;
    public static int ic_chat_input_voice=0x7f100082;
    public static int ic_chat_input_wechat=0x7f100083;
    public static int ic_chat_mask=0x7f100084;
    public static int ic_chat_more_action_adventure_game=0x7f100085;
    public static int ic_chat_more_action_image=0x7f100086;
    public static int ic_chat_more_action_send_vip=0x7f100087;
    public static int ic_chat_more_action_toggle_focus=0x7f100088;
    public static int ic_chat_more_action_uninstall_mask=0x7f100089;
    public static int ic_chat_more_actions=0x7f10008a;
    public static int ic_chat_msg_video_call=0x7f10008b;
    public static int ic_chat_msg_video_call_left=0x7f10008c;
    public static int ic_chat_msg_voice_call=0x7f10008d;
    public static int ic_chat_notice=0x7f10008e;
    public static int ic_chat_notice_0311=0x7f10008f;
    public static int ic_chat_video_call=0x7f100090;
    public static int ic_chat_voice_call=0x7f100091;
    public static int ic_chat_white=0x7f100092;
    public static int ic_check_off=0x7f100093;
    public static int ic_check_off_001=0x7f100094;
    public static int ic_check_off_0311=0x7f100095;
    public static int ic_check_on=0x7f100096;
    public static int ic_check_on_001=0x7f100097;
    public static int ic_check_on_0311=0x7f100098;
    public static int ic_check_yellow_off=0x7f100099;
    public static int ic_check_yellow_on=0x7f10009a;
    public static int ic_chevron_left2=0x7f10009b;
    public static int ic_circle_close=0x7f10009c;
    public static int ic_circle_close_v2=0x7f10009d;
    public static int ic_clear_conversation_001=0x7f10009e;
    public static int ic_close=0x7f10009f;
    public static int ic_coin=0x7f1000a0;
    public static int ic_coin_001_14=0x7f1000a1;
    public static int ic_coin_56=0x7f1000a2;
    public static int ic_coin_big=0x7f1000a3;
    public static int ic_comment=0x7f1000a4;
    public static int ic_comment_001=0x7f1000a5;
    public static int ic_copy=0x7f1000a6;
    public static int ic_create_dynamic_0311=0x7f1000a7;
    public static int ic_crystal=0x7f1000a8;
    public static int ic_cs=0x7f1000a9;
    public static int ic_daily_sign=0x7f1000aa;
    public static int ic_daily_sign_success=0x7f1000ab;
    public static int ic_dashan=0x7f1000ac;
    public static int ic_dashan2=0x7f1000ad;
    public static int ic_dashan3=0x7f1000ae;
    public static int ic_delete_dynamic=0x7f1000af;
    public static int ic_delete_media=0x7f1000b0;
    public static int ic_dialog_close=0x7f1000b1;
    public static int ic_dialog_close_black=0x7f1000b2;
    public static int ic_diamond=0x7f1000b3;
    public static int ic_dynamic_comment=0x7f1000b4;
    public static int ic_dynamic_create=0x7f1000b5;
    public static int ic_dynamic_gift=0x7f1000b6;
    public static int ic_dynamic_like_xsmall=0x7f1000b7;
    public static int ic_edit_profile_001=0x7f1000b8;
    public static int ic_edit_usually_words=0x7f1000b9;
    public static int ic_ellipsis=0x7f1000ba;
    public static int ic_ellipsis2=0x7f1000bb;
    public static int ic_emoji=0x7f1000bc;
    public static int ic_emoji_001=0x7f1000bd;
    public static int ic_family=0x7f1000be;
    public static int ic_fb_publish=0x7f1000bf;
    public static int ic_fb_publish_cancel=0x7f1000c0;
    public static int ic_flower=0x7f1000c1;
    public static int ic_forward=0x7f1000c2;
    public static int ic_gender_female=0x7f1000c3;
    public static int ic_gender_male=0x7f1000c4;
    public static int ic_gender_male_small=0x7f1000c5;
    public static int ic_gift_button_001=0x7f1000c6;
    public static int ic_gray_triangle_down=0x7f1000c7;
    public static int ic_gray_triangle_up=0x7f1000c8;
    public static int ic_guard=0x7f1000c9;
    public static int ic_guizu=0x7f1000ca;
    public static int ic_heart_white=0x7f1000cb;
    public static int ic_intimacy=0x7f1000cc;
    public static int ic_invite=0x7f1000cd;
    public static int ic_invite_link=0x7f1000ce;
    public static int ic_invite_save=0x7f1000cf;
    public static int ic_invite_share=0x7f1000d0;
    public static int ic_invites=0x7f1000d1;
    public static int ic_launcher=0x7f1000d2;
    public static int ic_like=0x7f1000d3;
    public static int ic_like_off_001=0x7f1000d4;
    public static int ic_like_on=0x7f1000d5;
    public static int ic_like_on_001=0x7f1000d6;
    public static int ic_like_small=0x7f1000d7;
    public static int ic_like_small_on=0x7f1000d8;
    public static int ic_lock_001=0x7f1000d9;
    public static int ic_login_qq=0x7f1000da;
    public static int ic_login_wechat=0x7f1000db;
    public static int ic_main_tab1_off=0x7f1000dc;
    public static int ic_main_tab1_on=0x7f1000dd;
    public static int ic_main_tab2_off=0x7f1000de;
    public static int ic_main_tab2_on=0x7f1000df;
    public static int ic_main_tab3_off=0x7f1000e0;
    public static int ic_main_tab3_on=0x7f1000e1;
    public static int ic_main_tab4_off=0x7f1000e2;
    public static int ic_main_tab4_on=0x7f1000e3;
    public static int ic_main_tab5_off=0x7f1000e4;
    public static int ic_main_tab5_on=0x7f1000e5;
    public static int ic_manghe=0x7f1000e6;
    public static int ic_mini_im_toggle=0x7f1000e7;
    public static int ic_my_auth=0x7f1000e8;
    public static int ic_my_dynamics=0x7f1000e9;
    public static int ic_offline_chip_001=0x7f1000ea;
    public static int ic_offline_circle_001=0x7f1000eb;
    public static int ic_online_chip_001=0x7f1000ec;
    public static int ic_online_circle_001=0x7f1000ed;
    public static int ic_pay_ali=0x7f1000ee;
    public static int ic_pay_wechat=0x7f1000ef;
    public static int ic_profile_coin_001=0x7f1000f0;
    public static int ic_profile_vip_none=0x7f1000f1;
    public static int ic_profile_vip_vip=0x7f1000f2;
    public static int ic_profits=0x7f1000f3;
    public static int ic_quit_pub=0x7f1000f4;
    public static int ic_random_match=0x7f1000f5;
    public static int ic_rank=0x7f1000f6;
    public static int ic_rank1_001=0x7f1000f7;
    public static int ic_rank2_001=0x7f1000f8;
    public static int ic_rank3_001=0x7f1000f9;
    public static int ic_search_0311=0x7f1000fa;
    public static int ic_search_v2=0x7f1000fb;
    public static int ic_setting=0x7f1000fc;
    public static int ic_settings=0x7f1000fd;
    public static int ic_share_copy_link=0x7f1000fe;
    public static int ic_share_wx_circle=0x7f1000ff;
    public static int ic_share_wx_friends=0x7f100100;
    public static int ic_shudong=0x7f100101;
    public static int ic_sign=0x7f100102;
    public static int ic_sign_fuck=0x7f100103;
    public static int ic_star_dimond=0x7f100104;
    public static int ic_star_empty=0x7f100105;
    public static int ic_star_rank=0x7f100106;
    public static int ic_star_rank_64=0x7f100107;
    public static int ic_start_filled=0x7f100108;
    public static int ic_start_voice_recording=0x7f100109;
    public static int ic_subscribe_status_off=0x7f10010a;
    public static int ic_subscribe_status_on=0x7f10010b;
    public static int ic_super_deal=0x7f10010c;
    public static int ic_task_center=0x7f10010d;
    public static int ic_topic=0x7f10010e;
    public static int ic_tv=0x7f10010f;
    public static int ic_tv_0311=0x7f100110;
    public static int ic_unlock_wechat_warning=0x7f100111;
    public static int ic_unlock_wechat_warning_arror=0x7f100112;
    public static int ic_user_focus_add=0x7f100113;
    public static int ic_user_info_age=0x7f100114;
    public static int ic_user_info_emotion=0x7f100115;
    public static int ic_user_info_gender=0x7f100116;
    public static int ic_user_info_has_car=0x7f100117;
    public static int ic_user_info_has_house=0x7f100118;
    public static int ic_user_info_height=0x7f100119;
    public static int ic_user_info_id_auth=0x7f10011a;
    public static int ic_user_info_income=0x7f10011b;
    public static int ic_user_info_job=0x7f10011c;
    public static int ic_user_info_location=0x7f10011d;
    public static int ic_user_info_mobile_auth=0x7f10011e;
    public static int ic_user_info_real_auth=0x7f10011f;
    public static int ic_user_info_weight=0x7f100120;
    public static int ic_video_call=0x7f100121;
    public static int ic_video_call_with_ta=0x7f100122;
    public static int ic_video_card_like_off=0x7f100123;
    public static int ic_video_card_like_on=0x7f100124;
    public static int ic_video_flirt=0x7f100125;
    public static int ic_video_like_off=0x7f100126;
    public static int ic_video_like_on=0x7f100127;
    public static int ic_video_play=0x7f100128;
    public static int ic_video_play_001=0x7f100129;
    public static int ic_vip001=0x7f10012a;
    public static int ic_vip_flag=0x7f10012b;
    public static int ic_vip_lv_0=0x7f10012c;
    public static int ic_vip_privilege1_001=0x7f10012d;
    public static int ic_vip_privilege1_002=0x7f10012e;
    public static int ic_vip_privilege1_003=0x7f10012f;
    public static int ic_voice_call=0x7f100130;
    public static int ic_voice_play_xs=0x7f100131;
    public static int ic_voice_recorder_gray=0x7f100132;
    public static int ic_voice_stop_xs=0x7f100133;
    public static int ic_voice_wave0=0x7f100134;
    public static int ic_voice_wave1=0x7f100135;
    public static int ic_voice_wave2=0x7f100136;
    public static int ic_wechat_xs=0x7f100137;
    public static int ic_welcomed=0x7f100138;
    public static int ic_who_saw_me=0x7f100139;
    public static int ic_who_the_fuck=0x7f10013a;
    public static int ic_who_the_fuck_visible=0x7f10013b;
    public static int ic_zuojia=0x7f10013c;
    public static int icon_close_white=0x7f10013d;
    public static int icon_filter_fennen=0x7f10013e;
    public static int icon_filter_huaijiu=0x7f10013f;
    public static int icon_filter_landiao=0x7f100140;
    public static int icon_filter_langman=0x7f100141;
    public static int icon_filter_orginal=0x7f100142;
    public static int icon_filter_qingliang=0x7f100143;
    public static int icon_filter_qingxin=0x7f100144;
    public static int icon_filter_rixi=0x7f100145;
    public static int icon_filter_selected=0x7f100146;
    public static int icon_filter_weimei=0x7f100147;
    public static int img_chat_adventure_msg=0x7f100148;
    public static int img_flirt_dialog_header=0x7f100149;
    public static int img_get_blind_box=0x7f10014a;
    public static int img_vip_center_001=0x7f10014b;
    public static int liaoxin_fb_1=0x7f10014c;
    public static int liaoxin_fb_2=0x7f10014d;
    public static int liaoxin_fb_3=0x7f10014e;
    public static int liaoxin_ic_launcher=0x7f10014f;
    public static int logo_treehole=0x7f100150;
    public static int miliao_ic_launcher=0x7f100151;
    public static int nuanxin_ic_launcher=0x7f100152;
    public static int profile_function_0=0x7f100153;
    public static int profile_function_1=0x7f100154;
    public static int profile_function_10=0x7f100155;
    public static int profile_function_11=0x7f100156;
    public static int profile_function_12=0x7f100157;
    public static int profile_function_13=0x7f100158;
    public static int profile_function_14=0x7f100159;
    public static int profile_function_15=0x7f10015a;
    public static int profile_function_15_0311=0x7f10015b;
    public static int profile_function_2=0x7f10015c;
    public static int profile_function_3=0x7f10015d;
    public static int profile_function_4=0x7f10015e;
    public static int profile_function_5=0x7f10015f;
    public static int profile_function_6=0x7f100160;
    public static int profile_function_7=0x7f100161;
    public static int profile_function_8=0x7f100162;
    public static int profile_function_9=0x7f100163;
    public static int profile_function_block_floating_notice=0x7f100164;
    public static int profile_function_block_ranking=0x7f100165;
    public static int profile_function_rank=0x7f100166;
    public static int profile_function_text_chat=0x7f100167;
    public static int profile_function_video_cost=0x7f100168;
    public static int profile_function_voice_cost=0x7f100169;
    public static int qiqiu_ic_launcher=0x7f10016a;
    public static int quyuan_ic_launcher=0x7f10016b;
    public static int rchz_ic_launcher=0x7f10016c;
    public static int v0311_count_dynamic_forward=0x7f10016d;
    public static int v0311_ic_arrow_right3=0x7f10016e;
    public static int v0311_ic_chat=0x7f10016f;
    public static int v0311_ic_copy=0x7f100170;
    public static int v0311_ic_copy_white=0x7f100171;
    public static int v0311_ic_edit=0x7f100172;
    public static int v0311_ic_gender_female=0x7f100173;
    public static int v0311_ic_gender_male=0x7f100174;
    public static int v0311_ic_launcher=0x7f100175;
    public static int v0311_ic_like_off=0x7f100176;
    public static int v0311_ic_like_on=0x7f100177;
    public static int v0311_ic_main_tab1_off=0x7f100178;
    public static int v0311_ic_main_tab1_on=0x7f100179;
    public static int v0311_ic_main_tab2_off=0x7f10017a;
    public static int v0311_ic_main_tab2_on=0x7f10017b;
    public static int v0311_ic_main_tab3_off=0x7f10017c;
    public static int v0311_ic_main_tab3_on=0x7f10017d;
    public static int v0311_ic_main_tab4_off=0x7f10017e;
    public static int v0311_ic_main_tab4_on=0x7f10017f;
    public static int v0311_ic_main_tab5_off=0x7f100180;
    public static int v0311_ic_main_tab5_on=0x7f100181;
    public static int v0311_ic_my_dynamics=0x7f100182;
    public static int v0311_ic_video_call=0x7f100183;
    public static int v0311_ic_voice_play=0x7f100184;
    public static int v0311_ic_voice_record=0x7f100185;
    public static int v0311_user_verified=0x7f100186;
    public static int v2_avatar_placeholder=0x7f100187;
    public static int v2_bg_chat_bubble_item=0x7f100188;
    public static int v2_bg_chat_bubble_item_checked=0x7f100189;
    public static int v2_bg_list_header1=0x7f10018a;
    public static int v2_bg_list_header2=0x7f10018b;
    public static int v2_flag_real=0x7f10018c;
    public static int v2_guardian_dialog_bg=0x7f10018d;
    public static int v2_home_rank=0x7f10018e;
    public static int v2_home_video_match=0x7f10018f;
    public static int v2_home_voice_match=0x7f100190;
    public static int v2_ic_beauty_settings=0x7f100191;
    public static int v2_ic_camera=0x7f100192;
    public static int v2_ic_coin=0x7f100193;
    public static int v2_ic_dimond=0x7f100194;
    public static int v2_ic_invite=0x7f100195;
    public static int v2_ic_recharge_calling=0x7f100196;
    public static int v2_ic_user_guardian=0x7f100197;
    public static int v2_ic_user_guardian_big=0x7f100198;
    public static int v2_ic_user_guardian_none=0x7f100199;
    public static int v2_ic_user_guardian_none_big=0x7f10019a;
    public static int v2_ic_video_call_light=0x7f10019b;
    public static int v2_ic_video_call_light_left=0x7f10019c;
    public static int v2_ic_voice_call_light=0x7f10019d;
    public static int v2_ic_voice_play=0x7f10019e;
    public static int v2_ic_voice_record=0x7f10019f;
    public static int v2_ic_voice_wave=0x7f1001a0;
    public static int v2_ic_voice_wave0_light=0x7f1001a1;
    public static int v2_ic_voice_wave1_light=0x7f1001a2;
    public static int v2_ic_voice_wave2_light=0x7f1001a3;
    public static int v3_activity_bg=0x7f1001a4;
    public static int v3_blur_age_gender_female=0x7f1001a5;
    public static int v3_blur_age_gender_male=0x7f1001a6;
    public static int v3_btn_greet=0x7f1001a7;
    public static int v3_flag_busy=0x7f1001a8;
    public static int v3_flag_online=0x7f1001a9;
    public static int v3_gender_placeholder_female=0x7f1001aa;
    public static int v3_gender_placeholder_male=0x7f1001ab;
    public static int v3_ic_bgwall=0x7f1001ac;
    public static int v3_ic_bind_mobile=0x7f1001ad;
    public static int v3_ic_call=0x7f1001ae;
    public static int v3_ic_check_off=0x7f1001af;
    public static int v3_ic_checked_item=0x7f1001b0;
    public static int v3_ic_clear_all_messages=0x7f1001b1;
    public static int v3_ic_coin_mini=0x7f1001b2;
    public static int v3_ic_common_questions=0x7f1001b3;
    public static int v3_ic_cost_settings=0x7f1001b4;
    public static int v3_ic_decoration_mall=0x7f1001b5;
    public static int v3_ic_dialog_close=0x7f1001b6;
    public static int v3_ic_feedback=0x7f1001b7;
    public static int v3_ic_female=0x7f1001b8;
    public static int v3_ic_filter=0x7f1001b9;
    public static int v3_ic_gift_wall=0x7f1001ba;
    public static int v3_ic_invite_0311=0x7f1001bb;
    public static int v3_ic_location_flag_mini=0x7f1001bc;
    public static int v3_ic_male=0x7f1001bd;
    public static int v3_ic_my_images=0x7f1001be;
    public static int v3_ic_my_orgs=0x7f1001bf;
    public static int v3_ic_my_videos=0x7f1001c0;
    public static int v3_ic_rank_1=0x7f1001c1;
    public static int v3_ic_rank_2=0x7f1001c2;
    public static int v3_ic_rank_3=0x7f1001c3;
    public static int v3_ic_search=0x7f1001c4;
    public static int v3_ic_search_white=0x7f1001c5;
    public static int v3_ic_system_settings=0x7f1001c6;
    public static int v3_ic_thumb=0x7f1001c7;
    public static int v3_ic_user_status_busy=0x7f1001c8;
    public static int v3_ic_user_status_free=0x7f1001c9;
    public static int v3_ic_user_status_offline=0x7f1001ca;
    public static int v3_ic_video=0x7f1001cb;
    public static int v3_ic_video_call=0x7f1001cc;
    public static int v3_ic_video_play_flag=0x7f1001cd;
    public static int v3_ic_vip_flag=0x7f1001ce;
    public static int v3_ic_vip_privileges=0x7f1001cf;
    public static int v3_ic_voice=0x7f1001d0;
    public static int v3_top_badge_1=0x7f1001d1;
    public static int v3_top_badge_2=0x7f1001d2;
    public static int v3_top_badge_3=0x7f1001d3;
    public static int v3_top_badge_else=0x7f1001d4;
    public static int xiyin_dialog_close=0x7f1001d5;
    public static int xiyin_ic_beauty_presets=0x7f1001d6;
    public static int xiyin_ic_call_records=0x7f1001d7;
    public static int xiyin_ic_coin=0x7f1001d8;
    public static int xiyin_ic_crystal=0x7f1001d9;
    public static int xiyin_ic_family=0x7f1001da;
    public static int xiyin_ic_feedback=0x7f1001db;
    public static int xiyin_ic_help=0x7f1001dc;
    public static int xiyin_ic_invite=0x7f1001dd;
    public static int xiyin_ic_launcher=0x7f1001de;
    public static int xiyin_ic_my_auth=0x7f1001df;
    public static int xiyin_ic_my_level=0x7f1001e0;
    public static int xiyin_ic_my_posts=0x7f1001e1;
    public static int xiyin_ic_profits=0x7f1001e2;
    public static int xiyin_ic_silent_mode=0x7f1001e3;
    public static int xiyin_ic_vip_flag=0x7f1001e4;
    public static int xiyin_ic_vip_flag_small=0x7f1001e5;
    public static int xiyin_index_dialog_bg=0x7f1001e6;
    public static int xiyin_profile_header_bg=0x7f1001e7;
    public static int yjt_ic_launcher=0x7f1001e8;
  }

  public static final class raw {
    private raw() {}

    public static int ring=0x7f120001;
  }

  public static final class string {
    private string() {}

    public static int app_name=0x7f13001c;
  }

  public static final class style {
    private style() {}

    public static int Theme_AppCompat_Translucent=0x7f14025b;
    public static int Theme_AppCompat_Transparent=0x7f14025c;
    public static int Theme_LiaoXin_Launcher=0x7f140263;
    public static int Theme_NuanXin=0x7f1402ae;
    public static int Theme_NuanXin_Launcher=0x7f1402af;
    public static int Theme_QiQiu_Launcher=0x7f1402b0;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] AspectRatioFrameLayout = {
      0x7f04003e, 0x7f0403d5
    };
    public static int AspectRatioFrameLayout_arf_aspectRatio = 0;
    public static int AspectRatioFrameLayout_resize_mode = 1;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules=0x7f160000;
    public static int data_extraction_rules=0x7f160001;
    public static int provider_paths=0x7f160003;
  }
}
