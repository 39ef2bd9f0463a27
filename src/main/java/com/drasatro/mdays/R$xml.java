package com.drasatro.mdays;

/**
 * XML resource IDs, all of the form 0x7F14xxxx. For example, app_widget_card 2132017152 is
 * 0x7F140000, which is distinct from R$layout.app_widget_card (2131492938).
 */
public final class R$xml {
    public static final int app_widget_card = 2132017152;
    public static final int app_widget_list = 2132017153;
    public static final int provider_paths = 2132017154;

    private R$xml() {
    }
}
