package com.eltaren.carpal;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {

    public static final class array {
        public static final int state_list=0x7f090000;
    }
    public static final class attr {
        public static final int mapType=0x7f010003;
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int cameraBearing=0x7f010004;
        public static final int cameraTargetLat=0x7f010005;
        public static final int cameraTargetLng=0x7f010006;
        public static final int cameraTilt=0x7f010007;
        public static final int cameraZoom=0x7f010008;
        public static final int uiCompass=0x7f010009;
        public static final int uiRotateGestures=0x7f01000a;
        public static final int uiScrollGestures=0x7f01000b;
        public static final int uiTiltGestures=0x7f01000c;
        public static final int uiZoomControls=0x7f01000d;
        public static final int uiZoomGestures=0x7f01000e;
        public static final int useViewLifecycle=0x7f01000f;
        public static final int zOrderOnTop=0x7f010010;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f040009;
        public static final int common_signin_btn_dark_text_default=0x7f040000;
        public static final int common_signin_btn_dark_text_disabled=0x7f040002;
        public static final int common_signin_btn_dark_text_focused=0x7f040003;
        public static final int common_signin_btn_dark_text_pressed=0x7f040001;
        public static final int common_signin_btn_default_background=0x7f040008;
        public static final int common_signin_btn_light_text_default=0x7f040004;
        public static final int common_signin_btn_light_text_disabled=0x7f040006;
        public static final int common_signin_btn_light_text_focused=0x7f040007;
        public static final int common_signin_btn_light_text_pressed=0x7f040005;
        public static final int common_signin_btn_text_dark=0x7f04000a;
        public static final int common_signin_btn_text_light=0x7f04000b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int app_icon=0x7f020001;
        public static final int blue_marker=0x7f020002;
        public static final int blue_marker_=0x7f020003;
        public static final int carpal_background=0x7f020004;
        public static final int cartowing=0x7f020005;
        public static final int common_signin_btn_icon_dark=0x7f020006;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020007;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020008;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020009;
        public static final int common_signin_btn_icon_disabled_light=0x7f02000a;
        public static final int common_signin_btn_icon_focus_dark=0x7f02000b;
        public static final int common_signin_btn_icon_focus_light=0x7f02000c;
        public static final int common_signin_btn_icon_light=0x7f02000d;
        public static final int common_signin_btn_icon_normal_dark=0x7f02000e;
        public static final int common_signin_btn_icon_normal_light=0x7f02000f;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020010;
        public static final int common_signin_btn_icon_pressed_light=0x7f020011;
        public static final int common_signin_btn_text_dark=0x7f020012;
        public static final int common_signin_btn_text_disabled_dark=0x7f020013;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020014;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020015;
        public static final int common_signin_btn_text_disabled_light=0x7f020016;
        public static final int common_signin_btn_text_focus_dark=0x7f020017;
        public static final int common_signin_btn_text_focus_light=0x7f020018;
        public static final int common_signin_btn_text_light=0x7f020019;
        public static final int common_signin_btn_text_normal_dark=0x7f02001a;
        public static final int common_signin_btn_text_normal_light=0x7f02001b;
        public static final int common_signin_btn_text_pressed_dark=0x7f02001c;
        public static final int common_signin_btn_text_pressed_light=0x7f02001d;
        public static final int current_button=0x7f02001e;
        public static final int currentlocation=0x7f02001f;
        public static final int disclaimer=0x7f020020;
        public static final int gray_circle=0x7f020021;
        public static final int green_button=0x7f020022;
        public static final int ic_launcher=0x7f020023;
        public static final int ic_plusone_medium_off_client=0x7f020024;
        public static final int ic_plusone_small_off_client=0x7f020025;
        public static final int ic_plusone_standard_off_client=0x7f020026;
        public static final int ic_plusone_tall_off_client=0x7f020027;
        public static final int par3kingmeter=0x7f020028;
        public static final int parkedcar=0x7f020029;
        public static final int parkedcar_button=0x7f02002a;
        public static final int parkingmeter=0x7f02002b;
        public static final int poly_color=0x7f02002c;
        public static final int red_button=0x7f02002d;
        public static final int red_marker=0x7f02002e;
        public static final int round_background=0x7f02002f;
        public static final int round_progress_bar=0x7f020030;
        public static final int rounded_dialog=0x7f020031;
        public static final int rounded_dialog_blue=0x7f020032;
        public static final int rounded_dialog_red=0x7f020033;
        public static final int screenshot_parkingmeter=0x7f020034;
        public static final int sidemenu=0x7f020035;
        public static final int sidemenu_button=0x7f020036;
        public static final int sidemenu_image1=0x7f020037;
        public static final int start_norm=0x7f020038;
        public static final int start_pres=0x7f020039;
        public static final int stop_norm=0x7f02003a;
        public static final int stop_pres=0x7f02003b;
        public static final int streetcleaning=0x7f02003c;
        public static final int textbg=0x7f02003d;
        public static final int textviewbg=0x7f02003e;
        public static final int trans_bg_line=0x7f02003f;
        public static final int trans_button=0x7f020040;
        public static final int tutorial=0x7f020041;
        public static final int tutorial1=0x7f020042;
        public static final int tutorial2=0x7f020043;
        public static final int tutorial3=0x7f020044;
        public static final int tutorial4=0x7f020045;
        public static final int white_button=0x7f020046;
        public static final int white_button_normal=0x7f020047;
        public static final int white_button_pressed=0x7f020048;
        public static final int white_button_rounded=0x7f020049;
    }
    public static final class id {
        public static final int ImageButton1=0x7f050006;
        public static final int RelativeLayout1=0x7f050005;
        public static final int action_settings=0x7f050041;
        public static final int activity_title=0x7f050018;
        public static final int button_ab=0x7f05002a;
        public static final int button_car_location=0x7f050032;
        public static final int button_ct=0x7f050021;
        public static final int button_di=0x7f050026;
        public static final int button_holder=0x7f050020;
        public static final int button_my_location=0x7f050033;
        public static final int button_pa=0x7f050024;
        public static final int button_street_cleaning_share=0x7f050035;
        public static final int button_tu=0x7f050028;
        public static final int dateofdata=0x7f050013;
        public static final int disclaimer_title=0x7f05003a;
        public static final int disclaimer_tv1=0x7f05003b;
        public static final int disclaimer_tv2=0x7f05003c;
        public static final int disclaimer_tv3=0x7f05003d;
        public static final int disclaimer_tv4=0x7f05003e;
        public static final int editText2=0x7f050015;
        public static final int frame_car_towing=0x7f05002d;
        public static final int frame_common=0x7f05002f;
        public static final int frame_parking_meter=0x7f05002e;
        public static final int gallery_imgview=0x7f05003f;
        public static final int get_state=0x7f050014;
        public static final int hybrid=0x7f050004;
        public static final int main_screen_frame=0x7f05002c;
        public static final int main_screen_parent=0x7f05001f;
        public static final int main_table=0x7f050008;
        public static final int map_layout=0x7f050030;
        public static final int my_Hspinner=0x7f05001d;
        public static final int my_Mspinner=0x7f05001e;
        public static final int none=0x7f050000;
        public static final int normal=0x7f050001;
        public static final int parking_meter_display=0x7f05001a;
        public static final int parking_meter_start=0x7f05001b;
        public static final int progressBar1=0x7f050019;
        public static final int row1=0x7f050009;
        public static final int row2=0x7f05000a;
        public static final int row3=0x7f05000c;
        public static final int row4=0x7f05000e;
        public static final int row5=0x7f050010;
        public static final int row6=0x7f050012;
        public static final int row7=0x7f050016;
        public static final int row8=0x7f050017;
        public static final int satellite=0x7f050002;
        public static final int selector=0x7f05001c;
        public static final int street_cleaning_info=0x7f050036;
        public static final int street_cleaning_title=0x7f050031;
        public static final int streetcleaning_buttons=0x7f050034;
        public static final int terrain=0x7f050003;
        public static final int text_ab=0x7f05002b;
        public static final int text_ct=0x7f050023;
        public static final int text_di=0x7f050027;
        public static final int text_pa=0x7f050025;
        public static final int text_sc=0x7f050022;
        public static final int text_tu=0x7f050029;
        public static final int tow_add=0x7f05000f;
        public static final int tow_cont=0x7f050011;
        public static final int tow_date=0x7f05000d;
        public static final int tow_stat=0x7f05000b;
        public static final int towing_activity_title=0x7f050007;
        public static final int tutorial_gallery=0x7f050040;
        public static final int tv_car_location=0x7f050037;
        public static final int tv_cleaning_date=0x7f050038;
        public static final int tv_daysleft=0x7f050039;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f070000;
    }
    public static final class layout {
        public static final int activity_car_towing=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_main_screen=0x7f030002;
        public static final int activity_street_cleaning=0x7f030003;
        public static final int fragment_about=0x7f030004;
        public static final int fragment_disclaimer=0x7f030005;
        public static final int fragment_tutorial=0x7f030006;
        public static final int mylocationinfo=0x7f030007;
        public static final int mylocationinfo2=0x7f030008;
        public static final int street_cleaning_dialog=0x7f030009;
    }
    public static final class menu {
        public static final int car_towing=0x7f0b0000;
        public static final int main=0x7f0b0001;
        public static final int main_screen=0x7f0b0002;
        public static final int street_cleaning=0x7f0b0003;
    }
    public static final class string {
        public static final int action_settings=0x7f06001b;
        public static final int add=0x7f060022;
        public static final int analytics_id=0x7f060033;
        public static final int app_name=0x7f06001a;
        public static final int auth_client_needs_enabling_title=0x7f060015;
        public static final int auth_client_needs_installation_title=0x7f060016;
        public static final int auth_client_needs_update_title=0x7f060017;
        public static final int auth_client_play_services_err_notification_msg=0x7f060018;
        public static final int auth_client_requested_by_msg=0x7f060019;
        public static final int auth_client_using_bad_version_title=0x7f060014;
        public static final int carinfo=0x7f060025;
        public static final int common_google_play_services_enable_button=0x7f060006;
        public static final int common_google_play_services_enable_text=0x7f060005;
        public static final int common_google_play_services_enable_title=0x7f060004;
        public static final int common_google_play_services_install_button=0x7f060003;
        public static final int common_google_play_services_install_text_phone=0x7f060001;
        public static final int common_google_play_services_install_text_tablet=0x7f060002;
        public static final int common_google_play_services_install_title=0x7f060000;
        public static final int common_google_play_services_invalid_account_text=0x7f06000c;
        public static final int common_google_play_services_invalid_account_title=0x7f06000b;
        public static final int common_google_play_services_network_error_text=0x7f06000a;
        public static final int common_google_play_services_network_error_title=0x7f060009;
        public static final int common_google_play_services_unknown_issue=0x7f06000d;
        public static final int common_google_play_services_unsupported_date_text=0x7f060010;
        public static final int common_google_play_services_unsupported_text=0x7f06000f;
        public static final int common_google_play_services_unsupported_title=0x7f06000e;
        public static final int common_google_play_services_update_button=0x7f060011;
        public static final int common_google_play_services_update_text=0x7f060008;
        public static final int common_google_play_services_update_title=0x7f060007;
        public static final int common_signin_button_text=0x7f060012;
        public static final int common_signin_button_text_long=0x7f060013;
        public static final int ctact=0x7f060023;
        public static final int dateofdata=0x7f060024;
        public static final int disclaimer_text_1=0x7f06002a;
        public static final int disclaimer_text_2=0x7f06002b;
        public static final int disclaimer_text_3=0x7f06002c;
        public static final int disclaimer_text_4=0x7f06002d;
        public static final int disclaimer_text_5=0x7f06002e;
        public static final int disclaimer_text_6=0x7f06002f;
        public static final int disclaimer_text_7=0x7f060030;
        public static final int disclaimer_text_8=0x7f060031;
        public static final int disclaimer_text_9=0x7f060032;
        public static final int dt=0x7f060021;
        public static final int hello_world=0x7f06001c;
        public static final int impded=0x7f060020;
        public static final int licplt=0x7f060027;
        public static final int play_store_url=0x7f060034;
        public static final int stat=0x7f06001f;
        public static final int state=0x7f060026;
        public static final int title_activity_car_towing=0x7f06001d;
        public static final int title_activity_main_screen=0x7f060035;
        public static final int title_activity_street_cleaning=0x7f060029;
        public static final int towing_info=0x7f06001e;
        public static final int warn=0x7f060028;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int mapViewStyle=0x7f0a0002;
    }
    public static final class styleable {
        public static final int[] AdsAttrs={
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AdsAttrs_adSize=0;
        public static final int AdsAttrs_adSizes=1;
        public static final int AdsAttrs_adUnitId=2;
        public static final int[] MapAttrs={
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
        public static final int MapAttrs_cameraBearing=1;
        public static final int MapAttrs_cameraTargetLat=2;
        public static final int MapAttrs_cameraTargetLng=3;
        public static final int MapAttrs_cameraTilt=4;
        public static final int MapAttrs_cameraZoom=5;
        public static final int MapAttrs_mapType=0;
        public static final int MapAttrs_uiCompass=6;
        public static final int MapAttrs_uiRotateGestures=7;
        public static final int MapAttrs_uiScrollGestures=8;
        public static final int MapAttrs_uiTiltGestures=9;
        public static final int MapAttrs_uiZoomControls=10;
        public static final int MapAttrs_uiZoomGestures=11;
        public static final int MapAttrs_useViewLifecycle=12;
        public static final int MapAttrs_zOrderOnTop=13;
    }
}
