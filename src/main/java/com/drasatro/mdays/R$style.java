package com.drasatro.mdays;

/**
 * Style resource IDs, all of the form 0x7F12xxxx. For example, ActivityAnimation 2131886080 is
 * 0x7F120000. An underscore in a field name stands for a dot in the style name, so AppTheme_Light
 * is the style AppTheme.Light.
 */
public final class R$style {
    public static final int ActivityAnimation = 2131886080;
    public static final int ActivityNotAnimation = 2131886081;
    public static final int AppMainTheme = 2131886091;
    public static final int AppTheme = 2131886092;
    public static final int AppThemeDialog_Light_Translucent = 2131886096;
    public static final int AppThemeDialog_Night_Translucent = 2131886097;
    public static final int AppThemeLight_Translucent = 2131886098;
    public static final int AppThemeNight_Translucent = 2131886099;
    public static final int AppThemeTranslucent = 2131886100;
    /**
     * Field order is not ID order. AppTheme_Light (2131886093) is listed after AppThemeTranslucent
     * (2131886100) yet has the lower ID, because IDs follow the dotted name and "AppTheme." sorts
     * before "AppThemeD". The same holds for Theme_Dialog_Light_NoTitle_Translucent (2131886601)
     * against ThemeLightScroll_Translucent (2131886676).
     */
    public static final int AppTheme_Light = 2131886093;
    public static final int AppTheme_Night = 2131886094;
    public static final int AppTheme_PopupOverlay = 2131886095;
    public static final int DialogActivityAnimation = 2131886369;
    public static final int DialogActivityTheme_Light = 2131886370;
    public static final int DialogTheme_Light = 2131886371;
    public static final int DialogTheme_Night = 2131886372;
    public static final int NoAnimation = 2131886393;
    public static final int PopupNotAnim = 2131886408;
    /**
     * This SwipeBackLayout is a style. R$styleable.SwipeBackLayout is an attribute array with the
     * same name.
     */
    public static final int SwipeBackLayout = 2131886458;
    public static final int TabLayoutTextStyle = 2131886459;
    public static final int ThemeLightScroll_Translucent = 2131886676;
    public static final int ThemeNightScroll_Translucent = 2131886677;
    public static final int Theme_Dialog_Light_NoTitle_Translucent = 2131886601;
    public static final int Theme_Translucent_NoAnim = 2131886675;
    public static final int dialog = 2131887124;
    public static final int h_line = 2131887125;
    public static final int popup_animation = 2131887128;
    public static final int toolBar = 2131887129;
    public static final int v_line = 2131887130;

    private R$style() {
    }
}
