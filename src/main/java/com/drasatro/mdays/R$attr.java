package com.drasatro.mdays;

/**
 * Theme attribute IDs, all of the form 0x7F04xxxx. For example, app_colorAccent 2130968625 is
 * 0x7F040031. An attr ID names a slot, not a value: what it resolves to depends on the theme or
 * style in effect when it is read. The values are compile-time constants, so javac copies them
 * into every class that reads them, and a caller compiled against an older number keeps that
 * number until it is recompiled.
 */
public final class R$attr {
    /**
     * IDs here rise in the same order as the names, with capitals before lower case, which is why
     * this is 0x7F040000, entry 0.
     */
    public static final int SwipeBackLayoutStyle = 2130968576;
    public static final int app_colorAccent = 2130968625;
    public static final int app_colorPrimary = 2130968626;
    public static final int app_colorPrimaryDark = 2130968627;
    public static final int app_colorPrimaryTransparent = 2130968628;
    public static final int behindOffset = 2130968675;
    public static final int behindScrollScale = 2130968676;
    public static final int behindWidth = 2130968677;
    public static final int bg_material = 2130968678;
    public static final int bg_ripple = 2130968679;
    public static final int bg_ripple_dialog = 2130968680;
    public static final int bold_range = 2130968681;
    /**
     * Entry indices are not consecutive (bottomLeftRadius is 0x6E, bottomRightRadius is 0x70), so
     * no ID may be worked out from a neighbour's.
     */
    public static final int bottomLeftRadius = 2130968686;
    public static final int bottomRightRadius = 2130968688;
    public static final int calendar_current_month_text_color = 2130968717;
    public static final int calendar_lunar_text_color = 2130968719;
    public static final int calendar_other_month_text_color = 2130968722;
    public static final int calendar_scheme_text_color = 2130968726;
    public static final int calendar_scheme_theme_color = 2130968727;
    public static final int calendar_selected_text_color = 2130968728;
    public static final int calendar_selected_theme_color = 2130968729;
    public static final int calendar_week_text_color = 2130968731;
    /**
     * R$styleable repeats 2130968775 as a literal in its CircleView array. Changing this value
     * alone leaves that array pointing at a different attribute.
     */
    public static final int circle_color = 2130968775;
    public static final int circle_indicator_centerHorizontal = 2130968776;
    public static final int circle_indicator_color = 2130968777;
    public static final int circle_indicator_fill_color = 2130968778;
    public static final int circle_indicator_follow = 2130968779;
    public static final int circle_indicator_indicator_radius = 2130968780;
    public static final int circle_indicator_orientation = 2130968781;
    public static final int circle_indicator_radius = 2130968782;
    public static final int circle_indicator_space = 2130968783;
    public static final int circle_indicator_stroke_color = 2130968784;
    public static final int circle_indicator_stroke_width = 2130968785;
    public static final int circle_stroke_color = 2130968786;
    public static final int circle_stroke_width = 2130968787;
    public static final int click_range = 2130968794;
    public static final int color_range = 2130968858;
    public static final int content_background = 2130968881;
    public static final int dialog_background = 2130968933;
    public static final int edge_flag = 2130968963;
    public static final int edge_size = 2130968964;
    public static final int edit_cursor = 2130968968;
    public static final int edit_line_color = 2130968969;
    public static final int edit_line_height = 2130968970;
    public static final int edit_text_background = 2130968971;
    public static final int fadeDegree = 2130969033;
    public static final int fadeEnabled = 2130969034;
    public static final int item_group_background = 2130969165;
    public static final int item_selector = 2130969166;
    public static final int line_color = 2130969247;
    public static final int line_indicator_centerHorizontal = 2130969248;
    public static final int line_indicator_fill_color = 2130969249;
    public static final int line_indicator_follow = 2130969250;
    public static final int line_indicator_height = 2130969251;
    public static final int line_indicator_indicator_color = 2130969252;
    public static final int line_indicator_indicator_height = 2130969253;
    public static final int line_indicator_space = 2130969254;
    public static final int line_indicator_width = 2130969255;
    /**
     * This is not R$color.main_background (2131100125). This one is resolved through the current
     * theme, while that one names a fixed colour resource.
     */
    public static final int main_background = 2130969275;
    public static final int main_color = 2130969276;
    public static final int mode = 2130969347;
    public static final int oscAccordTo = 2130969392;
    public static final int privacy_line_color = 2130969434;
    public static final int privacy_line_height = 2130969435;
    public static final int privacy_text_color = 2130969436;
    public static final int privacy_text_size = 2130969437;
    public static final int radius = 2130969444;
    public static final int radius_background = 2130969445;
    public static final int secondary_background = 2130969471;
    public static final int selectorDrawable = 2130969480;
    public static final int selectorEnabled = 2130969481;
    public static final int shadowDrawable = 2130969483;
    public static final int shadowWidth = 2130969484;
    public static final int shadow_bottom = 2130969485;
    public static final int shadow_left = 2130969486;
    public static final int shadow_right = 2130969487;
    public static final int space_background = 2130969511;
    public static final int spv_center_item_background = 2130969517;
    public static final int spv_center_item_position = 2130969518;
    public static final int spv_disallow_intercept_touch = 2130969519;
    public static final int spv_end_color = 2130969520;
    public static final int spv_is_circulation = 2130969521;
    public static final int spv_max_text_size = 2130969522;
    public static final int spv_min_text_size = 2130969523;
    public static final int spv_start_color = 2130969524;
    public static final int spv_visible_item_count = 2130969525;
    public static final int tab_index_bottom_offset = 2130969594;
    public static final int tab_index_color = 2130969595;
    public static final int tab_index_height = 2130969596;
    public static final int tab_index_space = 2130969597;
    public static final int tab_index_text_color = 2130969598;
    public static final int text_enable_color = 2130969654;
    public static final int text_group_color = 2130969655;
    public static final int text_hint_color = 2130969656;
    public static final int text_main_color = 2130969657;
    public static final int text_secondary_color = 2130969658;
    public static final int text_selected_color = 2130969659;
    public static final int text_summary_color = 2130969660;
    public static final int text_un_selected_color = 2130969661;
    public static final int text_unable_color = 2130969662;
    public static final int tint_color = 2130969683;
    public static final int tool_bar_background = 2130969698;
    public static final int topLeftRadius = 2130969708;
    public static final int topRightRadius = 2130969709;
    public static final int touchModeAbove = 2130969712;
    public static final int touchModeBehind = 2130969713;
    public static final int triangle_color = 2130969729;
    public static final int viewAbove = 2130969739;
    public static final int viewBehind = 2130969740;

    private R$attr() {
    }
}
