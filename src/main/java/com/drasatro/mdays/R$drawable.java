package com.drasatro.mdays;

/**
 * Drawable resource IDs, all of the form 0x7F08xxxx. For example, bg_app_widget_list_diff
 * 2131230807 is 0x7F080057.
 */
public final class R$drawable {
    public static final int bg_app_widget_list_diff = 2131230807;
    public static final int bg_card_detail = 2131230808;
    public static final int bg_count_down = 2131230809;
    public static final int bg_date_shape = 2131230810;
    public static final int bg_detail = 2131230811;
    public static final int bg_dialog_light = 2131230812;
    public static final int bg_dialog_night = 2131230813;
    public static final int bg_edit_cursor_light = 2131230814;
    public static final int bg_edit_cursor_night = 2131230815;
    public static final int bg_edit_text_light = 2131230816;
    public static final int bg_edit_text_night = 2131230817;
    public static final int bg_input_light = 2131230818;
    public static final int bg_input_night = 2131230819;
    public static final int bg_large_detail = 2131230820;
    public static final int bg_login = 2131230821;
    public static final int bg_logout = 2131230822;
    /**
     * This bg_material is a drawable. R$attr.bg_material (2130968678) is a theme attribute with
     * the same name, and bg_material_light and bg_material_night are two further drawables with
     * their own IDs.
     */
    public static final int bg_material = 2131230823;
    public static final int bg_material_light = 2131230824;
    public static final int bg_material_night = 2131230825;
    public static final int bg_off_button = 2131230826;
    public static final int bg_off_input = 2131230827;
    public static final int bg_ripple = 2131230828;
    public static final int bg_ripple_light = 2131230829;
    public static final int bg_ripple_night = 2131230830;
    public static final int bg_tab = 2131230831;
    public static final int bg_text_tab = 2131230832;
    public static final int bg_widget_card = 2131230833;
    public static final int btn_selector_right = 2131230842;
    public static final int cb_image_selector = 2131230843;
    public static final int cb_protocol_selector = 2131230844;
    public static final int detail_shape = 2131230851;
    public static final int ic_launcher_background = 2131230854;
    public static final int linear_bg = 2131230862;
    /**
     * The shadow_ drawables are distinct from the R$attr.shadow_ attributes read by
     * R$styleable.SwipeBackLayout.
     */
    public static final int shadow_bottom = 2131230905;
    public static final int shadow_left = 2131230906;
    public static final int shadow_right = 2131230907;

    private R$drawable() {
    }
}
