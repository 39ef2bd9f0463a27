package com.drasatro.mdays;

/**
 * Animation resource IDs. Each value has the form 0x7F01xxxx, where the high byte is the app
 * package, the next byte is the resource type, and the low 16 bits are the entry index. For
 * example, activity_down_close 2130771980 is 0x7F01000C, entry 12 of the anim type.
 */
public final class R$anim {
    public static final int activity_down_close = 2130771980;
    public static final int activity_up_open = 2130771981;
    public static final int right_in = 2130772006;
    public static final int right_out = 2130772007;
    public static final int translate_dialog_in = 2130772008;
    public static final int translate_dialog_out = 2130772009;

    /**
     * The private constructor keeps this constant holder from being instantiated.
     */
    private R$anim() {
    }
}
