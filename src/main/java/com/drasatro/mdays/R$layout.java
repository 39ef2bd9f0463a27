package com.drasatro.mdays;

/**
 * Layout resource IDs, all of the form 0x7F0Cxxxx. For example, activity_about 2131492892 is
 * 0x7F0C001C. One ID may stand for several layout files, with the platform choosing by device
 * configuration when the layout is inflated. The views inside a layout are found through R$id.
 * Passing a value from this class where a view ID is expected matches no view.
 */
public final class R$layout {
    public static final int activity_about = 2131492892;
    public static final int activity_about_app_widget = 2131492893;
    public static final int activity_alert = 2131492894;
    public static final int activity_announcement = 2131492895;
    public static final int activity_app_widget_config_day = 2131492896;
    public static final int activity_app_widget_config_list = 2131492897;
    public static final int activity_background = 2131492898;
    public static final int activity_bind = 2131492899;
    public static final int activity_calculator = 2131492900;
    public static final int activity_calendar = 2131492901;
    public static final int activity_category_list = 2131492902;
    public static final int activity_confirm_privacy = 2131492903;
    public static final int activity_create = 2131492904;
    public static final int activity_crop = 2131492905;
    public static final int activity_detail = 2131492906;
    public static final int activity_feedback = 2131492907;
    public static final int activity_forget = 2131492908;
    public static final int activity_image_edit = 2131492909;
    public static final int activity_image_gallery = 2131492910;
    public static final int activity_image_picker = 2131492911;
    public static final int activity_image_preview = 2131492912;
    public static final int activity_login = 2131492913;
    public static final int activity_main = 2131492914;
    public static final int activity_message = 2131492915;
    public static final int activity_modify = 2131492916;
    public static final int activity_off = 2131492917;
    public static final int activity_off_email = 2131492918;
    public static final int activity_off_first = 2131492919;
    public static final int activity_off_next = 2131492920;
    public static final int activity_personal_detail = 2131492921;
    public static final int activity_personal_list = 2131492922;
    public static final int activity_privacy = 2131492923;
    public static final int activity_reduced = 2131492924;
    public static final int activity_register = 2131492925;
    public static final int activity_reset = 2131492926;
    public static final int activity_search = 2131492927;
    public static final int activity_select_day = 2131492928;
    public static final int activity_select_image = 2131492929;
    public static final int activity_setting = 2131492930;
    public static final int activity_splash = 2131492931;
    public static final int activity_theme = 2131492932;
    public static final int activity_update = 2131492933;
    public static final int activity_user_info = 2131492934;
    public static final int activity_vip = 2131492935;
    public static final int activity_web = 2131492936;
    public static final int activity_wx_entry = 2131492937;
    /**
     * app_widget_card and app_widget_list also exist in R$xml, and app_widget_list exists in
     * R$mipmap, each with its own ID. A call that expects a layout must get the value from this
     * class.
     */
    public static final int app_widget_card = 2131492938;
    public static final int app_widget_list = 2131492939;
    public static final int dialog_base = 2131492959;
    public static final int dialog_category = 2131492960;
    /**
     * dialog_categoty is a layout of its own, one above dialog_category (2131492960). The two
     * names are not aliases and load different files.
     */
    public static final int dialog_categoty = 2131492961;
    public static final int dialog_check = 2131492962;
    public static final int dialog_config_category = 2131492963;
    public static final int dialog_create_category = 2131492964;
    public static final int dialog_edit = 2131492965;
    public static final int dialog_protocol = 2131492966;
    public static final int dialog_protocol_cancel = 2131492967;
    public static final int dialog_repeat = 2131492968;
    public static final int dialog_share = 2131492969;
    public static final int dialog_time_picker = 2131492970;
    public static final int footer_view = 2131492971;
    public static final int fragment_app_widget_config_day = 2131492972;
    public static final int fragment_app_widget_config_list = 2131492973;
    public static final int fragment_app_widget_day_vip = 2131492974;
    public static final int fragment_app_widget_image = 2131492975;
    public static final int fragment_app_widget_list_vip = 2131492976;
    public static final int fragment_app_widget_text = 2131492977;
    public static final int fragment_base_recycler = 2131492978;
    public static final int fragment_calculate = 2131492979;
    public static final int fragment_count = 2131492980;
    public static final int fragment_large_card_days = 2131492981;
    public static final int fragment_min_card_days = 2131492982;
    public static final int fragment_picker = 2131492983;
    public static final int fragment_select_image = 2131492984;
    public static final int fragment_theme = 2131492985;
    public static final int fragment_time_lunar_picker = 2131492986;
    public static final int fragment_time_picker = 2131492987;
    public static final int item_list_background = 2131492989;
    public static final int item_list_calendar_days = 2131492990;
    public static final int item_list_cam = 2131492991;
    public static final int item_list_category = 2131492992;
    public static final int item_list_category_move = 2131492993;
    public static final int item_list_color = 2131492994;
    public static final int item_list_config_dayevent = 2131492995;
    public static final int item_list_days_big_card = 2131492996;
    public static final int item_list_days_min_card = 2131492997;
    public static final int item_list_email = 2131492998;
    public static final int item_list_folder = 2131492999;
    public static final int item_list_image = 2131493000;
    public static final int item_list_message = 2131493001;
    public static final int item_list_pager = 2131493002;
    public static final int item_list_privacy = 2131493003;
    public static final int item_list_remote_dayevent = 2131493004;
    public static final int item_list_search_days = 2131493005;
    public static final int item_list_select_day_event = 2131493006;
    public static final int item_list_share = 2131493007;
    public static final int item_list_theme = 2131493008;
    public static final int item_list_theme_days = 2131493009;
    public static final int lay_gallery_page_item_contener = 2131493010;
    public static final int layout_main_menu = 2131493012;
    public static final int layout_privacy = 2131493013;
    public static final int layout_tool_bar = 2131493014;
    public static final int popup_category = 2131493069;
    public static final int popup_email_list = 2131493070;
    public static final int popup_window_calendar_selector = 2131493071;
    public static final int popup_window_category = 2131493072;
    public static final int popup_window_folder = 2131493073;
    public static final int s_ac = 2131493074;
    public static final int swipeback_layout = 2131493079;
    public static final int view_detail = 2131493095;
    public static final int view_detail_share = 2131493096;

    private R$layout() {
    }
}
