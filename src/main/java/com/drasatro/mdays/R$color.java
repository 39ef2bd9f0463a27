package com.drasatro.mdays;

/**
 * Colour resource IDs, all of the form 0x7F06xxxx. For example, app_background 2131099677 is
 * 0x7F06001D. These values are IDs, not ARGB colours. Passing one straight to a colour setter
 * paints the ID bits as a colour, so resolve it through Resources or Context first.
 */
public final class R$color {
    public static final int app_background = 2131099677;
    public static final int app_color = 2131099678;
    public static final int app_color_normal = 2131099679;
    public static final int background = 2131099680;
    public static final int bgcolor = 2131099685;
    public static final int black = 2131099686;
    public static final int brown = 2131099694;
    public static final int btn_log_out_color = 2131099695;
    public static final int btn_text_color = 2131099696;
    /**
     * canlendar_text_color is a field of its own and has no link to the calendar_ attributes in
     * R$attr, so use it exactly as spelled.
     */
    public static final int canlendar_text_color = 2131099699;
    /**
     * colorAccent, light_colorAccent and night_colorAccent are three independent IDs. Nothing in
     * this class pairs a light_ entry with its night_ counterpart.
     */
    public static final int colorAccent = 2131099705;
    public static final int colorPrimary = 2131099706;
    public static final int colorPrimaryDark = 2131099707;
    public static final int delete_color = 2131099708;
    public static final int dim_gray = 2131099751;
    public static final int edit_border_color = 2131099752;
    public static final int edit_hint_color = 2131099753;
    public static final int gray = 2131099758;
    public static final int green = 2131099759;
    public static final int group_text_color = 2131099760;
    public static final int image_normal_tint = 2131099763;
    public static final int light_app_color = 2131099764;
    public static final int light_background = 2131099765;
    public static final int light_blue = 2131099766;
    public static final int light_colorAccent = 2131099767;
    public static final int light_colorPrimary = 2131099768;
    public static final int light_colorPrimaryDark = 2131099769;
    public static final int light_color_filter = 2131099770;
    public static final int light_content_background = 2131099771;
    public static final int light_current_month_text_color = 2131099772;
    public static final int light_dairy_background = 2131099773;
    public static final int light_dialog_background = 2131099774;
    public static final int light_edit_background = 2131099775;
    public static final int light_edit_border_color = 2131099776;
    public static final int light_edit_hint_color = 2131099777;
    public static final int light_gray = 2131099778;
    public static final int light_group_background = 2131099779;
    public static final int light_layout_color = 2131099780;
    public static final int light_line_color = 2131099781;
    public static final int light_lunar_text_color = 2131099782;
    public static final int light_material_color = 2131099783;
    public static final int light_not_select_tint_color = 2131099784;
    public static final int light_other_month_text_color = 2131099785;
    public static final int light_ripple_color = 2131099786;
    public static final int light_scheme_text_color = 2131099787;
    public static final int light_scheme_theme_color = 2131099788;
    public static final int light_secondary_background = 2131099789;
    public static final int light_select_tint_color = 2131099790;
    public static final int light_selected_lunar_text_color = 2131099791;
    public static final int light_selected_text_color = 2131099792;
    public static final int light_selected_theme_color = 2131099793;
    public static final int light_space_color = 2131099794;
    public static final int light_text_group_color = 2131099795;
    public static final int light_text_hint_color = 2131099796;
    public static final int light_text_item_color = 2131099797;
    public static final int light_text_main_color = 2131099798;
    public static final int light_text_secondary_color = 2131099799;
    public static final int light_text_select_color = 2131099800;
    public static final int light_text_summary_color = 2131099801;
    public static final int light_text_un_select_color = 2131099802;
    public static final int light_tint_color = 2131099803;
    public static final int light_tool_bar_background = 2131099804;
    public static final int light_weather_default_color = 2131099805;
    public static final int light_week_text_color = 2131099806;
    public static final int line_gray = 2131099807;
    public static final int login_color = 2131099808;
    public static final int login_normal = 2131099809;
    /**
     * Entry indices jump from 0xA1 (login_normal) to 0x1DD (main_background), so IDs cannot be
     * reached by stepping from one to the next. Always use the named field.
     */
    public static final int main_background = 2131100125;
    public static final int main_black = 2131100126;
    public static final int main_text_color = 2131100127;
    public static final int move_color = 2131100228;
    public static final int night_background = 2131100280;
    public static final int night_colorAccent = 2131100281;
    public static final int night_colorPrimary = 2131100282;
    public static final int night_colorPrimaryDark = 2131100283;
    public static final int night_color_filter = 2131100284;
    public static final int night_content_background = 2131100285;
    public static final int night_current_month_text_color = 2131100286;
    public static final int night_dialog_background = 2131100287;
    public static final int night_edit_background = 2131100288;
    public static final int night_edit_border_color = 2131100289;
    public static final int night_edit_hint_color = 2131100290;
    public static final int night_group_background = 2131100291;
    public static final int night_layout_color = 2131100292;
    public static final int night_line_color = 2131100293;
    public static final int night_lunar_text_color = 2131100294;
    public static final int night_material_color = 2131100295;
    public static final int night_not_select_tint_color = 2131100296;
    public static final int night_other_month_text_color = 2131100297;
    public static final int night_ripple_color = 2131100298;
    public static final int night_scheme_text_color = 2131100299;
    public static final int night_scheme_theme_color = 2131100300;
    public static final int night_secondary_background = 2131100301;
    public static final int night_select_tint_color = 2131100302;
    public static final int night_selected_text_color = 2131100303;
    public static final int night_selected_theme_color = 2131100304;
    public static final int night_space_color = 2131100305;
    public static final int night_text_group_color = 2131100306;
    public static final int night_text_hint_color = 2131100307;
    public static final int night_text_main_color = 2131100308;
    public static final int night_text_secondary_color = 2131100309;
    public static final int night_text_select_color = 2131100310;
    public static final int night_text_summary_color = 2131100311;
    public static final int night_text_un_select_color = 2131100312;
    public static final int night_tint_color = 2131100313;
    public static final int night_tool_bar_background = 2131100314;
    public static final int night_weather_default_color = 2131100315;
    public static final int night_week_text_color = 2131100316;
    public static final int pay_color = 2131100319;
    public static final int pink = 2131100329;
    public static final int place_holder_color = 2131100330;
    public static final int purple = 2131100339;
    public static final int red = 2131100341;
    public static final int register_unable = 2131100342;
    public static final int remark = 2131100343;
    public static final int shadow_color = 2131100350;
    public static final int text_black = 2131100360;
    public static final int text_blue = 2131100361;
    public static final int text_dim_gray = 2131100362;
    public static final int text_gray = 2131100363;
    public static final int text_light_gray = 2131100364;
    public static final int text_prise_color = 2131100365;
    public static final int text_prise_normal_color = 2131100366;
    public static final int text_red = 2131100367;
    public static final int text_selected_color = 2131100368;
    public static final int transparent = 2131100371;
    public static final int upload_hint_color = 2131100372;
    public static final int week_bar_color = 2131100373;
    public static final int white = 2131100374;
    public static final int yellow = 2131100375;

    private R$color() {
    }
}
