package com.minelor.kings_empire.ninegame;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int cameraBearing=0x7f010004;
        public static final int cameraTargetLat=0x7f010005;
        public static final int cameraTargetLng=0x7f010006;
        public static final int cameraTilt=0x7f010007;
        public static final int cameraZoom=0x7f010008;
        public static final int mapType=0x7f010003;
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
        public static final int common_action_bar_splitter=0x7f060009;
        public static final int common_signin_btn_dark_text_default=0x7f060000;
        public static final int common_signin_btn_dark_text_pressed=0x7f060001;
        public static final int common_signin_btn_default_background=0x7f060008;
        public static final int common_signin_btn_light_text_default=0x7f060004;
        public static final int common_signin_btn_light_text_pressed=0x7f060005;
        public static final int white=0x7f06000a;
        public static final int black=0x7f06000b;
        public static final int green=0x7f06000c;
        public static final int red=0x7f06000d;
        public static final int gray=0x7f06000e;
        public static final int lv_green=0x7f06000f;
        public static final int blue_normal=0x7f060010;
        public static final int blue_highlight=0x7f060011;
        public static final int green_normal=0x7f060012;
        public static final int green_highlight=0x7f060013;
        public static final int yellow_normal=0x7f060014;
        public static final int yellow_highlight=0x7f060015;
        public static final int hint_txt=0x7f060016;
        public static final int blue_txt2=0x7f060018;
        public static final int blue_txt=0x7f060017;
        public static final int blue_input_txt=0x7f060019;
        public static final int orange_text=0x7f06001a;
        public static final int orange_text2=0x7f06001b;
        public static final int brown=0x7f06001c;
        public static final int common_view_tile_color=0x7f06001e;
        public static final int deep_brown=0x7f06001d;
        public static final int light_yellow_color=0x7f06001f;
        public static final int light_yellow_color_2=0x7f060020;
        public static final int resource_count_shadow_color=0x7f060021;
        public static final int info_txt=0x7f060022;
        public static final int pink_red=0x7f060023;
        public static final int num_color=0x7f060024;
        public static final int list_txt=0x7f060025;
        public static final int info_title=0x7f060026;
        public static final int info_green=0x7f060027;
        public static final int info_yellow=0x7f060028;
        public static final int btn_txt_hilighted=0x7f060029;
        public static final int position_color=0x7f06002a;
        public static final int score_color=0x7f06002b;
        public static final int radar_green=0x7f06002c;
        public static final int radar_red=0x7f06002d;
        public static final int radar_fleet=0x7f06002e;
        public static final int purple_text=0x7f060032;
        public static final int gm_msg_color=0x7f060034;
        public static final int even_msg_color=0x7f060035;
        public static final int odd_msg_color=0x7f060036;
        public static final int title_shadow=0x7f060038;
        public static final int report_title=0x7f060037;
        public static final int report_label=0x7f060039;
        public static final int popup_dark=0x7f06003a;
        public static final int setting_yellow_title=0x7f06003b;
        public static final int terms_color=0x7f06003c;
        public static final int buy_btn_color=0x7f06003d;
        public static final int store_obj_info=0x7f06003f;
        public static final int dm_info_color=0x7f06003e;
        public static final int price_txt_color=0x7f060040;
        public static final int bbs_bg=0x7f060041;
        public static final int tasktitle=0x7f060042;
        public static final int tasksummary=0x7f060043;
        public static final int questdone=0x7f060044;
        public static final int questdoing=0x7f060045;
        public static final int congratitle=0x7f060046;
        public static final int reworddes=0x7f060047;
        public static final int guid_name=0x7f060048;
        public static final int server_name=0x7f060049;
        public static final int bottombar_text_color=0x7f06004a;
        public static final int bottombar_shadow_color=0x7f06004b;
        public static final int color_brown=0x7f06004c;
        public static final int mail_list_color=0x7f06004d;
        public static final int setting_buttong_text=0x7f06004e;
        public static final int text_color_red=0x7f06004f;
        public static final int text_color_black=0x7f060050;
        public static final int text_color_green=0x7f060051;
        public static final int text_color_condition=0x7f060052;
        public static final int member_online=0x7f060053;
        public static final int member_offline=0x7f060054;
        public static final int declare_color=0x7f060055;
        public static final int battle_color=0x7f060056;
        public static final int price_cut_line=0x7f060057;
        public static final int common_signin_btn_light_text_focused=0x7f060007;
        public static final int common_signin_btn_light_text_disabled=0x7f060006;
        public static final int common_info_blue=0x7f06002f;
        public static final int common_info_red=0x7f060030;
        public static final int common_info_green=0x7f060031;
        public static final int common_signin_btn_dark_text_focused=0x7f060003;
        public static final int common_signin_btn_dark_text_disabled=0x7f060002;
        public static final int common_signin_btn_text_light=0x7f060059;
        public static final int common_signin_btn_text_dark=0x7f060058;
        public static final int alpha=0x7f060033;
    }
    public static final class drawable {
        public static final int icon=0x7f020046;
        public static final int icon_emoji=0x7f020047;
        public static final int icon_emoji_pressed=0x7f020048;
        public static final int common_signin_btn_icon_dark=0x7f020002;
        public static final int common_signin_btn_icon_light=0x7f020009;
        public static final int common_signin_btn_text_dark=0x7f02000e;
        public static final int common_signin_btn_text_light=0x7f020015;
        public static final int loading=0x7f020049;
        public static final int movie_skip_btn_shape=0x7f02004a;
        public static final int skip=0x7f02004b;
        public static final int edit_text_shape=0x7f02001a;
        public static final int emoji_480_back_btn_click=0x7f02001b;
        public static final int emoji_480_back_btn_out=0x7f02001c;
        public static final int emoji_480_click_btn01=0x7f02001d;
        public static final int emoji_480_click_btn02=0x7f02001e;
        public static final int emoji_480_click_btn03=0x7f02001f;
        public static final int emoji_480_click_btn04=0x7f020020;
        public static final int emoji_480_click_btn05=0x7f020021;
        public static final int emoji_480_click_btn06=0x7f020022;
        public static final int emoji_480_out_btn01=0x7f020023;
        public static final int emoji_480_out_btn02=0x7f020024;
        public static final int emoji_480_out_btn03=0x7f020025;
        public static final int emoji_480_out_btn04=0x7f020026;
        public static final int emoji_480_out_btn05=0x7f020027;
        public static final int emoji_480_out_btn06=0x7f020028;
        public static final int emoji_back_btn_click=0x7f020029;
        public static final int emoji_back_btn_out=0x7f02002a;
        public static final int emoji_bt01=0x7f02002b;
        public static final int emoji_bt02=0x7f02002c;
        public static final int emoji_bt03=0x7f02002d;
        public static final int emoji_bt04=0x7f02002e;
        public static final int emoji_bt05=0x7f02002f;
        public static final int emoji_bt06=0x7f020030;
        public static final int emoji_click_btn01=0x7f020031;
        public static final int emoji_click_btn02=0x7f020032;
        public static final int emoji_click_btn03=0x7f020033;
        public static final int emoji_click_btn04=0x7f020034;
        public static final int emoji_click_btn05=0x7f020035;
        public static final int emoji_click_btn06=0x7f020036;
        public static final int emoji_delete_bt=0x7f020037;
        public static final int emoji_dot_blue=0x7f020038;
        public static final int emoji_dot_orange=0x7f020039;
        public static final int emoji_face_bg=0x7f02003a;
        public static final int emoji_key_bg=0x7f02003b;
        public static final int emoji_out_btn01=0x7f02003c;
        public static final int emoji_out_btn02=0x7f02003d;
        public static final int emoji_out_btn03=0x7f02003e;
        public static final int emoji_out_btn04=0x7f02003f;
        public static final int emoji_out_btn05=0x7f020040;
        public static final int emoji_out_btn06=0x7f020041;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020004;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020005;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020003;
        public static final int common_signin_btn_icon_disabled_light=0x7f020006;
        public static final int common_signin_btn_icon_focus_dark=0x7f020007;
        public static final int common_signin_btn_icon_focus_light=0x7f020008;
        public static final int common_signin_btn_icon_normal_dark=0x7f02000a;
        public static final int common_signin_btn_icon_normal_light=0x7f02000b;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02000c;
        public static final int common_signin_btn_icon_pressed_light=0x7f02000d;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020010;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020011;
        public static final int common_signin_btn_text_disabled_dark=0x7f02000f;
        public static final int common_signin_btn_text_disabled_light=0x7f020012;
        public static final int common_signin_btn_text_focus_dark=0x7f020013;
        public static final int common_signin_btn_text_focus_light=0x7f020014;
        public static final int common_signin_btn_text_normal_dark=0x7f020016;
        public static final int common_signin_btn_text_normal_light=0x7f020017;
        public static final int common_signin_btn_text_pressed_dark=0x7f020018;
        public static final int common_signin_btn_text_pressed_light=0x7f020019;
        public static final int ic_plusone_medium_off_client=0x7f020042;
        public static final int ic_plusone_small_off_client=0x7f020043;
        public static final int ic_plusone_standard_off_client=0x7f020044;
        public static final int ic_plusone_tall_off_client=0x7f020045;
        public static final int minelor_splash=0x7f02004c;
        public static final int test_border=0x7f02004d;
        public static final int chat_input=0x7f020000;
        public static final int chat_input_bg=0x7f020001;
    }
    public static final class id {
        public static final int none=0x7f0a0001;
        public static final int normal=0x7f0a0002;
        public static final int satellite=0x7f0a0003;
        public static final int terrain=0x7f0a0004;
        public static final int hybrid=0x7f0a0000;
        public static final int mainLayout=0x7f0a0005;
        public static final int emojiLayout=0x7f0a0006;
        public static final int tabhost=0x7f0a0007;
        public static final int view=0x7f0a0008;
        public static final int emojiRgp=0x7f0a0009;
        public static final int emoji_bt01=0x7f0a000a;
        public static final int emoji_bt02=0x7f0a000b;
        public static final int emoji_bt03=0x7f0a000c;
        public static final int emoji_bt04=0x7f0a000d;
        public static final int emoji_bt05=0x7f0a000e;
        public static final int emoji_bt06=0x7f0a000f;
        public static final int emoji_delete_btn=0x7f0a0010;
        public static final int scroll_layout1=0x7f0a0012;
        public static final int scroll_layout2=0x7f0a0013;
        public static final int scroll_layout3=0x7f0a0014;
        public static final int scroll_layout4=0x7f0a0015;
        public static final int scroll_layout5=0x7f0a0016;
        public static final int scroll_layout6=0x7f0a0017;
        public static final int viewGroup=0x7f0a0011;
        public static final int emoji_image=0x7f0a0018;
        public static final int gameLayout=0x7f0a0019;
        public static final int loadingLayout=0x7f0a001a;
        public static final int loadingImage=0x7f0a001b;
        public static final int loadingText=0x7f0a001c;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f080000;
    }
    public static final class layout {
        public static final int chat_layout=0x7f030000;
        public static final int emoji_grid_view=0x7f030001;
        public static final int game_layout=0x7f030002;
        public static final int gcm_msg_layout=0x7f030003;
        public static final int loading=0x7f030004;
    }
    public static final class raw {
        public static final int ke_db=0x7f050000;
    }
    public static final class string {
        public static final int common_signin_button_text=0x7f070012;
        public static final int common_signin_button_text_long=0x7f070013;
        public static final int common_google_play_services_invalid_account_text=0x7f07000c;
        public static final int common_google_play_services_network_error_text=0x7f07000a;
        public static final int common_google_play_services_invalid_account_title=0x7f07000b;
        public static final int common_google_play_services_install_title=0x7f070000;
        public static final int common_google_play_services_network_error_title=0x7f070009;
        public static final int common_google_play_services_enable_button=0x7f070006;
        public static final int auth_client_requested_by_msg=0x7f070019;
        public static final int common_google_play_services_enable_title=0x7f070004;
        public static final int common_google_play_services_install_text_tablet=0x7f070002;
        public static final int common_google_play_services_update_title=0x7f070007;
        public static final int common_google_play_services_enable_text=0x7f070005;
        public static final int common_google_play_services_unsupported_text=0x7f07000f;
        public static final int common_google_play_services_install_button=0x7f070003;
        public static final int common_google_play_services_update_button=0x7f070011;
        public static final int common_google_play_services_unsupported_title=0x7f07000e;
        public static final int common_google_play_services_unknown_issue=0x7f07000d;
        public static final int common_google_play_services_update_text=0x7f070008;
        public static final int common_google_play_services_install_text_phone=0x7f070001;
        public static final int app_name=0x7f070037;
        public static final int common_google_play_services_unsupported_date_text=0x7f070010;
        public static final int auth_client_play_services_err_notification_msg=0x7f070018;
        public static final int auth_client_needs_enabling_title=0x7f070015;
        public static final int auth_client_needs_installation_title=0x7f070016;
        public static final int auth_client_needs_update_title=0x7f070017;
        public static final int auth_client_using_bad_version_title=0x7f070014;
        public static final int sorry=0x7f07001b;
        public static final int ok=0x7f07001c;
        public static final int yes=0x7f07001d;
        public static final int no=0x7f07001e;
        public static final int learn_more=0x7f07001f;
        public static final int remind_me_later=0x7f070020;
        public static final int dialog_title_unzipping_file=0x7f070021;
        public static final int dialog_msg_need_mount_sd=0x7f070022;
        public static final int dialog_msg_sd_space_not_enough=0x7f070023;
        public static final int dialog_msg_unzip_failed=0x7f070024;
        public static final int dialog_msg_unzipping_file=0x7f070025;
        public static final int google_billing_help_url=0x7f070026;
        public static final int dialog_title_billing_not_supported=0x7f070027;
        public static final int dialog_msg_billing_not_supported=0x7f070028;
        public static final int dialog_title_cannot_connect=0x7f070029;
        public static final int dialog_msg_cannot_connect=0x7f07002a;
        public static final int dialog_msg_payment_purchased=0x7f07002b;
        public static final int dialog_msg_exit_game=0x7f07001a;
        public static final int dialog_title_gcm_error=0x7f07002c;
        public static final int dialog_msg_gcm_error_account_missing=0x7f07002d;
        public static final int dialog_msg_gcm_error_authentication_failed=0x7f07002e;
        public static final int language=0x7f07002f;
        public static final int ke_10gems=0x7f070030;
        public static final int ke_22gems=0x7f070031;
        public static final int ke_60gems=0x7f070032;
        public static final int ke_125gems=0x7f070033;
        public static final int ke_275gems=0x7f070034;
        public static final int ke_700gems=0x7f070035;
        public static final int ke_1500gems=0x7f070036;
        public static final int local_notification_title=0x7f07003a;
        public static final int facebook_app_id=0x7f07003b;
        public static final int facebook_display_name=0x7f07003c;
        public static final int open_url_tip=0x7f070039;
        public static final int send_mail_tip=0x7f070038;
        public static final int ninegame_appid=0x7f07003d;
        public static final int ninegame_publickey=0x7f07003e;
        public static final int ninegame_privatekey=0x7f07003f;
    }
    public static final class style {
        public static final int transparent_dialog=0x7f090000;
        public static final int custom_dialog=0x7f090001;
        public static final int main_game_bottom_txt=0x7f090002;
    }
    public static final class anim {
        public static final int skip_fadeout_anim=0x7f040000;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AdsAttrs_adSize com.minelor.kings_empire.ninegame:adSize}</code></td><td></td></tr>
           <tr><td><code>{@link #AdsAttrs_adSizes com.minelor.kings_empire.ninegame:adSizes}</code></td><td></td></tr>
           <tr><td><code>{@link #AdsAttrs_adUnitId com.minelor.kings_empire.ninegame:adUnitId}</code></td><td></td></tr>
           </table>
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.minelor.kings_empire.ninegame.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name com.minelor.kings_empire.ninegame:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.minelor.kings_empire.ninegame.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name com.minelor.kings_empire.ninegame:adSizes
        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.minelor.kings_empire.ninegame.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name com.minelor.kings_empire.ninegame:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a MapAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MapAttrs_cameraBearing com.minelor.kings_empire.ninegame:cameraBearing}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLat com.minelor.kings_empire.ninegame:cameraTargetLat}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLng com.minelor.kings_empire.ninegame:cameraTargetLng}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTilt com.minelor.kings_empire.ninegame:cameraTilt}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraZoom com.minelor.kings_empire.ninegame:cameraZoom}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_mapType com.minelor.kings_empire.ninegame:mapType}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiCompass com.minelor.kings_empire.ninegame:uiCompass}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiRotateGestures com.minelor.kings_empire.ninegame:uiRotateGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiScrollGestures com.minelor.kings_empire.ninegame:uiScrollGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiTiltGestures com.minelor.kings_empire.ninegame:uiTiltGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomControls com.minelor.kings_empire.ninegame:uiZoomControls}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomGestures com.minelor.kings_empire.ninegame:uiZoomGestures}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_useViewLifecycle com.minelor.kings_empire.ninegame:useViewLifecycle}</code></td><td></td></tr>
           <tr><td><code>{@link #MapAttrs_zOrderOnTop com.minelor.kings_empire.ninegame:zOrderOnTop}</code></td><td></td></tr>
           </table>
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
        /**
          <p>This symbol is the offset where the {@link com.minelor.kings_empire.ninegame.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.minelor.kings_empire.ninegame:cameraBearing
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link com.minelor.kings_empire.ninegame.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.minelor.kings_empire.ninegame:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link com.minelor.kings_empire.ninegame.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.minelor.kings_empire.ninegame:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link com.minelor.kings_empire.ninegame.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.minelor.kings_empire.ninegame:cameraTilt
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link com.minelor.kings_empire.ninegame.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.minelor.kings_empire.ninegame:cameraZoom
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link com.minelor.kings_empire.ninegame.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.minelor.kings_empire.ninegame:mapType
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link com.minelor.kings_empire.ninegame.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.minelor.kings_empire.ninegame:uiCompass
        */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link com.minelor.kings_empire.ninegame.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.minelor.kings_empire.ninegame:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link com.minelor.kings_empire.ninegame.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.minelor.kings_empire.ninegame:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link com.minelor.kings_empire.ninegame.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.minelor.kings_empire.ninegame:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link com.minelor.kings_empire.ninegame.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.minelor.kings_empire.ninegame:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link com.minelor.kings_empire.ninegame.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.minelor.kings_empire.ninegame:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link com.minelor.kings_empire.ninegame.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.minelor.kings_empire.ninegame:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link com.minelor.kings_empire.ninegame.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.minelor.kings_empire.ninegame:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 13;
    };
}
