package com.cytera.citydefence;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int isGoneWithoutAd=0x7f010004;
        public static final int keywords=0x7f010002;
        public static final int refreshInterval=0x7f010003;
        public static final int textColor=0x7f010001;
    }
    public static final class color {
        public static final int of_transparent=0x7f050000;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int asteroid_boss=0x7f020001;
        public static final int asteroid_large=0x7f020002;
        public static final int asteroid_medium=0x7f020003;
        public static final int asteroid_small=0x7f020004;
        public static final int bk1_backdrop=0x7f020005;
        public static final int bk1_backdrop_night=0x7f020006;
        public static final int bk1_base=0x7f020007;
        public static final int bk1_bomber=0x7f020008;
        public static final int bk1_bomber_rev=0x7f020009;
        public static final int bk1_city_0=0x7f02000a;
        public static final int bk1_city_1=0x7f02000b;
        public static final int bk1_city_2=0x7f02000c;
        public static final int bk1_city_3=0x7f02000d;
        public static final int bk1_cloud=0x7f02000e;
        public static final int bk1_cloud_small=0x7f02000f;
        public static final int bk1_console_font=0x7f020010;
        public static final int bk1_fighter=0x7f020011;
        public static final int bk1_fighter_rev=0x7f020012;
        public static final int bk1_ground=0x7f020013;
        public static final int bk1_moon=0x7f020014;
        public static final int bk1_shield_1=0x7f020015;
        public static final int bk1_shield_2=0x7f020016;
        public static final int bk1_shield_3=0x7f020017;
        public static final int bk1_sun=0x7f020018;
        public static final int bk1_supply_jet=0x7f020019;
        public static final int bk1_supply_jet_rev=0x7f02001a;
        public static final int bk1_transport_jet=0x7f02001b;
        public static final int bk1_transport_jet_rev=0x7f02001c;
        public static final int btn_nuke=0x7f02001d;
        public static final int btn_resume=0x7f02001e;
        public static final int btn_start=0x7f02001f;
        public static final int crater_boss=0x7f020020;
        public static final int crater_large=0x7f020021;
        public static final int crater_medium=0x7f020022;
        public static final int crater_small=0x7f020023;
        public static final int drop_pod=0x7f020024;
        public static final int explosion=0x7f020025;
        public static final int feint_button=0x7f020026;
        public static final int game_over=0x7f020027;
        public static final int game_title=0x7f020028;
        public static final int green_tick=0x7f020029;
        public static final int home=0x7f02002a;
        public static final int icon=0x7f02002b;
        public static final int info_white=0x7f02002c;
        public static final int led_bar=0x7f02002d;
        public static final int list_white=0x7f02002e;
        public static final int logo=0x7f02002f;
        public static final int mute_white=0x7f020030;
        public static final int next_dark=0x7f020031;
        public static final int next_disabled=0x7f020032;
        public static final int next_light=0x7f020033;
        public static final int nuclear_icon=0x7f020034;
        public static final int of_achievement_icon_frame=0x7f020035;
        public static final int of_achievement_icon_locked=0x7f020036;
        public static final int of_achievement_icon_unlocked=0x7f020037;
        public static final int of_achievement_notification_bkg=0x7f020038;
        public static final int of_achievement_notification_locked=0x7f020039;
        public static final int of_feint_points_white=0x7f02003a;
        public static final int of_icon_dashboard_exit=0x7f02003b;
        public static final int of_icon_dashboard_home=0x7f02003c;
        public static final int of_icon_dashboard_settings=0x7f02003d;
        public static final int of_icon_highscore_notification=0x7f02003e;
        public static final int of_native_loader=0x7f02003f;
        public static final int of_native_loader_progress=0x7f020040;
        public static final int of_native_loader_progress_01=0x7f020041;
        public static final int of_native_loader_progress_02=0x7f020042;
        public static final int of_native_loader_progress_03=0x7f020043;
        public static final int of_native_loader_progress_04=0x7f020044;
        public static final int of_native_loader_progress_05=0x7f020045;
        public static final int of_native_loader_progress_06=0x7f020046;
        public static final int of_native_loader_progress_07=0x7f020047;
        public static final int of_native_loader_progress_08=0x7f020048;
        public static final int of_native_loader_progress_09=0x7f020049;
        public static final int of_native_loader_progress_10=0x7f02004a;
        public static final int of_native_loader_progress_11=0x7f02004b;
        public static final int of_native_loader_progress_12=0x7f02004c;
        public static final int of_notification_bkg=0x7f02004d;
        public static final int orange_cross=0x7f02004e;
        public static final int padlock=0x7f02004f;
        public static final int previous_dark=0x7f020050;
        public static final int previous_light=0x7f020051;
        public static final int smoke_boss=0x7f020052;
        public static final int smoke_large=0x7f020053;
        public static final int smoke_medium=0x7f020054;
        public static final int smoke_small=0x7f020055;
        public static final int speaker_white=0x7f020056;
        public static final int star_grey=0x7f020057;
        public static final int star_yellow=0x7f020058;
        public static final int status_panel_left=0x7f020059;
        public static final int status_panel_left_ledbar=0x7f02005a;
        public static final int status_panel_middle=0x7f02005b;
        public static final int status_panel_middle_ledbar=0x7f02005c;
        public static final int status_panel_pause=0x7f02005d;
        public static final int status_panel_right=0x7f02005e;
        public static final int status_panel_right_ledbar=0x7f02005f;
        public static final int tv_monitor=0x7f020060;
        public static final int white_cross=0x7f020061;
    }
    public static final class id {
        public static final int ad=0x7f090001;
        public static final int exit_feint=0x7f090012;
        public static final int frame_layout=0x7f090000;
        public static final int home=0x7f090010;
        public static final int nativebrowser=0x7f09000a;
        public static final int of_achievement_icon=0x7f090003;
        public static final int of_achievement_icon_frame=0x7f090004;
        public static final int of_achievement_notification=0x7f090002;
        public static final int of_achievement_progress_icon=0x7f090008;
        public static final int of_achievement_score=0x7f090006;
        public static final int of_achievement_score_icon=0x7f090007;
        public static final int of_achievement_text=0x7f090005;
        public static final int of_icon=0x7f09000b;
        public static final int of_text=0x7f09000c;
        public static final int of_text1=0x7f09000d;
        public static final int of_text2=0x7f09000e;
        public static final int progress=0x7f090009;
        public static final int settings=0x7f090011;
        public static final int webview=0x7f09000f;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int of_achievement_notification=0x7f030001;
        public static final int of_native_loader=0x7f030002;
        public static final int of_nativebrowser=0x7f030003;
        public static final int of_simple_notification=0x7f030004;
        public static final int of_two_line_notification=0x7f030005;
        public static final int of_webnav=0x7f030006;
    }
    public static final class menu {
        public static final int of_dashboard=0x7f080000;
    }
    public static final class raw {
        public static final int city_defence_intro=0x7f040000;
        public static final int explosion=0x7f040001;
        public static final int launch=0x7f040002;
        public static final int morse=0x7f040003;
        public static final int out=0x7f040004;
        public static final int pod=0x7f040005;
        public static final int siren=0x7f040006;
        public static final int tick=0x7f040007;
    }
    public static final class string {
        public static final int ammo_out=0x7f060030;
        public static final int app_copyright=0x7f060034;
        public static final int app_name=0x7f060032;
        public static final int app_version=0x7f060033;
        public static final int game_complete=0x7f060031;
        public static final int message_001=0x7f060029;
        public static final int message_002=0x7f06002a;
        public static final int message_003=0x7f06002b;
        public static final int message_004=0x7f06002c;
        public static final int message_005=0x7f06002d;
        public static final int message_006=0x7f06002e;
        public static final int message_007=0x7f06002f;
        public static final int of_achievement_load_null=0x7f060008;
        public static final int of_achievement_unlock_null=0x7f060007;
        public static final int of_achievement_unlocked=0x7f060016;
        public static final int of_banned_dialog=0x7f060023;
        public static final int of_bitmap_decode_error=0x7f060018;
        public static final int of_cancel=0x7f060012;
        public static final int of_cant_compress_blob=0x7f060014;
        public static final int of_crash_report_query=0x7f060020;
        public static final int of_device=0x7f06000e;
        public static final int of_error_parsing_error_message=0x7f06001a;
        public static final int of_exit_feint=0x7f060025;
        public static final int of_file_not_found=0x7f060019;
        public static final int of_home=0x7f060022;
        public static final int of_id_cannot_be_null=0x7f060002;
        public static final int of_io_exception_on_download=0x7f060013;
        public static final int of_ioexception_reading_body=0x7f06001c;
        public static final int of_key_cannot_be_null=0x7f060000;
        public static final int of_low_memory_profile_pic=0x7f06000a;
        public static final int of_name_cannot_be_null=0x7f060003;
        public static final int of_no=0x7f06000f;
        public static final int of_no_blob=0x7f060015;
        public static final int of_no_video=0x7f060021;
        public static final int of_nodisk=0x7f06000c;
        public static final int of_now_logged_in_as_format=0x7f06001e;
        public static final int of_null_icon_url=0x7f060006;
        public static final int of_offline_notification=0x7f060026;
        public static final int of_offline_notification_line2=0x7f060027;
        public static final int of_ok=0x7f060011;
        public static final int of_profile_pic_changed=0x7f06001f;
        public static final int of_profile_picture_download_failed=0x7f06000b;
        public static final int of_profile_url_null=0x7f060009;
        public static final int of_score_submitted_notification=0x7f060028;
        public static final int of_sdcard=0x7f06000d;
        public static final int of_secret_cannot_be_null=0x7f060001;
        public static final int of_server_error_code_format=0x7f06001b;
        public static final int of_settings=0x7f060024;
        public static final int of_switched_accounts=0x7f06001d;
        public static final int of_timeout=0x7f060017;
        public static final int of_unexpected_response_format=0x7f060004;
        public static final int of_unknown_server_error=0x7f060005;
        public static final int of_yes=0x7f060010;
    }
    public static final class style {
        public static final int OFLoading=0x7f070000;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        public static final int com_admob_android_ads_AdView_isGoneWithoutAd=4;
        public static final int com_admob_android_ads_AdView_keywords=2;
        public static final int com_admob_android_ads_AdView_refreshInterval=3;
        public static final int com_admob_android_ads_AdView_textColor=1;
    }
}
