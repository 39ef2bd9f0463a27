package com.drasatro.mdays;

/**
 * Mipmap resource IDs, all of the form 0x7F0Exxxx. For example, app_widget_list 2131623936 is
 * 0x7F0E0000. One ID covers every density variant of an image, and the platform picks the file for
 * the device when it is loaded.
 */
public final class R$mipmap {
    /**
     * Same name as R$layout.app_widget_list and R$xml.app_widget_list but a different ID, so the
     * class it is read from decides what gets loaded.
     */
    public static final int app_widget_list = 2131623936;
    public static final int app_widget_memorial = 2131623937;
    public static final int btn_add = 2131623938;
    public static final int btn_delete = 2131623939;
    public static final int btn_detail_delete = 2131623940;
    public static final int btn_detail_edit = 2131623941;
    public static final int btn_detail_share = 2131623942;
    public static final int btn_download = 2131623943;
    public static final int btn_edit = 2131623944;
    public static final int btn_face_id = 2131623945;
    public static final int btn_fingerprint = 2131623946;
    public static final int btn_forgot = 2131623947;
    public static final int btn_main_edit_card = 2131623948;
    public static final int btn_min_all_selected = 2131623949;
    public static final int btn_min_card_delete = 2131623950;
    public static final int btn_move_to_cate = 2131623951;
    public static final int btn_share = 2131623952;
    public static final int btn_subscription_default = 2131623953;
    public static final int btn_subscription_selected = 2131623954;
    public static final int btn_widget_add = 2131623955;
    public static final int btn_widget_down = 2131623956;
    public static final int btn_widget_more = 2131623957;
    public static final int edit_default = 2131623958;
    public static final int edit_selected = 2131623959;
    public static final int gif = 2131623960;
    public static final int ic_add = 2131623961;
    public static final int ic_add_white = 2131623962;
    public static final int ic_alert_time = 2131623963;
    public static final int ic_arrow_bottom = 2131623964;
    public static final int ic_arrow_right = 2131623965;
    public static final int ic_arrow_top = 2131623966;
    public static final int ic_back = 2131623967;
    public static final int ic_big_card = 2131623968;
    public static final int ic_calendar = 2131623969;
    public static final int ic_cancel = 2131623970;
    public static final int ic_category = 2131623971;
    public static final int ic_cell_delete = 2131623972;
    public static final int ic_code = 2131623973;
    public static final int ic_commit = 2131623974;
    public static final int ic_crop = 2131623975;
    public static final int ic_delete = 2131623976;
    public static final int ic_edit = 2131623977;
    public static final int ic_image = 2131623978;
    public static final int ic_label = 2131623979;
    public static final int ic_launcher = 2131623980;
    public static final int ic_launcher_round = 2131623981;
    public static final int ic_login_qq = 2131623982;
    public static final int ic_login_wx = 2131623983;
    public static final int ic_main_add = 2131623984;
    public static final int ic_main_menu = 2131623985;
    public static final int ic_menu_calculate = 2131623986;
    public static final int ic_menu_calendar = 2131623987;
    public static final int ic_menu_search = 2131623988;
    public static final int ic_menu_setting = 2131623989;
    public static final int ic_message = 2131623990;
    public static final int ic_min_card = 2131623991;
    public static final int ic_over_head = 2131623992;
    public static final int ic_refresh = 2131623993;
    public static final int ic_remark = 2131623994;
    public static final int ic_review = 2131623995;
    public static final int ic_rotate_left = 2131623996;
    public static final int ic_rotate_right = 2131623997;
    public static final int ic_splash_logo_bottom = 2131623998;
    public static final int ic_splash_logo_top = 2131623999;
    public static final int ic_top = 2131624000;
    public static final int ic_tweet_select_picture = 2131624001;
    public static final int ic_tweet_select_picture_camera = 2131624002;
    public static final int ic_tweet_select_picture_selected = 2131624003;
    public static final int ic_vip = 2131624004;
    public static final int ic_vip_default = 2131624005;
    public static final int img_app_widget = 2131624006;
    public static final int img_avatar_update = 2131624007;
    public static final int img_avator_default = 2131624008;
    public static final int img_background = 2131624009;
    public static final int img_calendar_event = 2131624010;
    public static final int img_category_icon = 2131624011;
    public static final int img_crown_default = 2131624012;
    public static final int img_crown_vip = 2131624013;
    public static final int img_detail_label = 2131624014;
    public static final int img_email = 2131624015;
    public static final int img_email_high_light = 2131624016;
    public static final int img_image_loading = 2131624017;
    public static final int img_mdays = 2131624018;
    public static final int img_not_day = 2131624019;
    public static final int img_qq = 2131624020;
    public static final int img_qq_high_light = 2131624021;
    public static final int img_safeguard = 2131624022;
    public static final int img_save = 2131624023;
    public static final int img_selected = 2131624024;
    public static final int img_share_pyq = 2131624025;
    public static final int img_share_qq = 2131624026;
    public static final int img_share_wb = 2131624027;
    public static final int img_share_wx = 2131624028;
    public static final int img_upload = 2131624029;
    public static final int img_upload_cate = 2131624030;
    public static final int img_vip = 2131624031;
    public static final int img_vip_crown = 2131624032;
    public static final int img_vip_lock = 2131624033;
    public static final int img_vip_lock_white = 2131624034;
    public static final int img_vip_tag = 2131624035;
    public static final int img_warn = 2131624036;
    public static final int img_widget_background = 2131624037;
    public static final int img_widget_color = 2131624038;
    public static final int img_widget_failure = 2131624039;
    public static final int img_widget_font = 2131624040;
    public static final int img_widget_image = 2131624041;
    public static final int img_widget_not = 2131624042;
    public static final int img_wx = 2131624043;
    public static final int img_wx_high_light = 2131624044;
    public static final int menu_notification = 2131624045;
    /**
     * "mtn_" sorts after "menu_", which is why this ID follows menu_notification. Look it up under
     * this exact spelling, because there is no btn_min_all_unselected.
     */
    public static final int mtn_min_all_unselected = 2131624046;
    public static final int shadow = 2131624047;

    private R$mipmap() {
    }
}
