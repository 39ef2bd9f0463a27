package com.drasatro.mdays;

/**
 * Array resource IDs, all of the form 0x7F03xxxx. For example, alpha_maps 2130903040 is 0x7F030000
 * and weeks 2130903054 is 0x7F03000E.
 */
public final class R$array {
    public static final int alpha_maps = 2130903040;
    /**
     * This gender and R$string.gender (2131820713) are separate IDs of different types, so this
     * one only fits calls that load an array.
     */
    public static final int gender = 2130903043;
    public static final int weeks = 2130903054;

    private R$array() {
    }
}
