package com.drasatro.mdays;

/**
 * Attribute sets for custom views. Each int[] lists R$attr IDs in ascending order, as
 * obtainStyledAttributes expects. Each int constant is the position of one attribute in its array,
 * for use with the TypedArray getters. The arrays are read at run time, but the index constants
 * are inlined into callers at compile time.
 */
public final class R$styleable {
    /**
     * The arrays repeat R$attr values as literals. 2130968969 is R$attr.edit_line_color and
     * 2130968970 is edit_line_height, so index 0 reads the line colour and index 1 the height. A
     * changed ID in R$attr needs the same change here. The array must stay sorted, with its index
     * constants renumbered to match.
     */
    public static final int[] BottomLineEditText = {2130968969, 2130968970};
    public static final int BottomLineEditText_edit_line_color = 0;
    public static final int BottomLineEditText_edit_line_height = 1;
    public static final int[] CirclePagerIndicator = {2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782,
            2130968783, 2130968784, 2130968785};
    public static final int CirclePagerIndicator_circle_indicator_centerHorizontal = 0;
    public static final int CirclePagerIndicator_circle_indicator_color = 1;
    public static final int CirclePagerIndicator_circle_indicator_fill_color = 2;
    public static final int CirclePagerIndicator_circle_indicator_follow = 3;
    public static final int CirclePagerIndicator_circle_indicator_indicator_radius = 4;
    public static final int CirclePagerIndicator_circle_indicator_orientation = 5;
    public static final int CirclePagerIndicator_circle_indicator_radius = 6;
    public static final int CirclePagerIndicator_circle_indicator_space = 7;
    public static final int CirclePagerIndicator_circle_indicator_stroke_color = 8;
    public static final int CirclePagerIndicator_circle_indicator_stroke_width = 9;
    /**
     * Indices follow ID order. circle_color (2130968775) is 0 because it is the smallest, and
     * CircleView_circle_stroke_color = 1 selects 2130968786, which is R$attr.circle_stroke_color.
     */
    public static final int[] CircleView = {2130968775, 2130968786, 2130968787};
    public static final int CircleView_circle_color = 0;
    public static final int CircleView_circle_stroke_color = 1;
    public static final int CircleView_circle_stroke_width = 2;
    public static final int[] LinePagerIndicator = {2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254,
            2130969255};
    public static final int LinePagerIndicator_line_indicator_centerHorizontal = 0;
    public static final int LinePagerIndicator_line_indicator_fill_color = 1;
    public static final int LinePagerIndicator_line_indicator_follow = 2;
    public static final int LinePagerIndicator_line_indicator_height = 3;
    public static final int LinePagerIndicator_line_indicator_indicator_color = 4;
    public static final int LinePagerIndicator_line_indicator_indicator_height = 5;
    public static final int LinePagerIndicator_line_indicator_space = 6;
    public static final int LinePagerIndicator_line_indicator_width = 7;
    public static final int[] PrivacyView = {2130969434, 2130969435, 2130969436, 2130969437};
    public static final int PrivacyView_privacy_line_color = 0;
    public static final int PrivacyView_privacy_line_height = 1;
    public static final int PrivacyView_privacy_text_color = 2;
    public static final int PrivacyView_privacy_text_size = 3;
    public static final int[] RichTextView = {2130968681, 2130968794, 2130968858};
    public static final int RichTextView_bold_range = 0;
    public static final int RichTextView_click_range = 1;
    public static final int RichTextView_color_range = 2;
    /**
     * RoundAngleFrameLayout_radius is 2 because 2130969444 falls between bottomRightRadius
     * (2130968688) and topLeftRadius (2130969708).
     */
    public static final int[] RoundAngleFrameLayout = {2130968686, 2130968688, 2130969444, 2130969708, 2130969709};
    public static final int RoundAngleFrameLayout_bottomLeftRadius = 0;
    public static final int RoundAngleFrameLayout_bottomRightRadius = 1;
    public static final int RoundAngleFrameLayout_radius = 2;
    public static final int RoundAngleFrameLayout_topLeftRadius = 3;
    public static final int RoundAngleFrameLayout_topRightRadius = 4;
    public static final int[] ScrollPickerView = {2130969517, 2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969523,
            2130969524, 2130969525};
    public static final int ScrollPickerView_spv_center_item_background = 0;
    public static final int ScrollPickerView_spv_center_item_position = 1;
    public static final int ScrollPickerView_spv_disallow_intercept_touch = 2;
    public static final int ScrollPickerView_spv_end_color = 3;
    public static final int ScrollPickerView_spv_is_circulation = 4;
    public static final int ScrollPickerView_spv_max_text_size = 5;
    public static final int ScrollPickerView_spv_min_text_size = 6;
    public static final int ScrollPickerView_spv_start_color = 7;
    public static final int ScrollPickerView_spv_visible_item_count = 8;
    /**
     * SlidingMenu holds 14 attributes, so the valid indices run from 0 to 13.
     * SlidingMenu_viewBehind = 13 selects the last one, 2130969740.
     */
    public static final int[] SlidingMenu = {2130968675, 2130968676, 2130968677, 2130969033, 2130969034, 2130969347, 2130969480,
            2130969481, 2130969483, 2130969484, 2130969712, 2130969713, 2130969739, 2130969740};
    public static final int SlidingMenu_behindOffset = 0;
    public static final int SlidingMenu_behindScrollScale = 1;
    public static final int SlidingMenu_behindWidth = 2;
    public static final int SlidingMenu_fadeDegree = 3;
    public static final int SlidingMenu_fadeEnabled = 4;
    public static final int SlidingMenu_mode = 5;
    public static final int SlidingMenu_selectorDrawable = 6;
    public static final int SlidingMenu_selectorEnabled = 7;
    public static final int SlidingMenu_shadowDrawable = 8;
    public static final int SlidingMenu_shadowWidth = 9;
    public static final int SlidingMenu_touchModeAbove = 10;
    public static final int SlidingMenu_touchModeBehind = 11;
    public static final int SlidingMenu_viewAbove = 12;
    public static final int SlidingMenu_viewBehind = 13;
    /**
     * A one-element set, so 0 is its only valid index. The same holds for TriangleView.
     */
    public static final int[] SquareLayout = {2130969392};
    public static final int SquareLayout_oscAccordTo = 0;
    /**
     * shadow_bottom, shadow_left and shadow_right here are the attributes 2130969485 to
     * 2130969487, not the R$drawable.shadow_ IDs 2131230905 to 2131230907.
     */
    public static final int[] SwipeBackLayout = {2130968963, 2130968964, 2130969485, 2130969486, 2130969487};
    public static final int SwipeBackLayout_edge_flag = 0;
    public static final int SwipeBackLayout_edge_size = 1;
    public static final int SwipeBackLayout_shadow_bottom = 2;
    public static final int SwipeBackLayout_shadow_left = 3;
    public static final int SwipeBackLayout_shadow_right = 4;
    public static final int[] TabIndexLayout = {2130969594, 2130969595, 2130969596, 2130969597, 2130969598};
    public static final int TabIndexLayout_tab_index_bottom_offset = 0;
    public static final int TabIndexLayout_tab_index_color = 1;
    public static final int TabIndexLayout_tab_index_height = 2;
    public static final int TabIndexLayout_tab_index_space = 3;
    public static final int TabIndexLayout_tab_index_text_color = 4;
    public static final int[] TriangleView = {2130969729};
    public static final int TriangleView_triangle_color = 0;

    private R$styleable() {
    }
}
