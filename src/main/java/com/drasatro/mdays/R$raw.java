package com.drasatro.mdays;

/**
 * Raw resource IDs, of the form 0x7F10xxxx. notice8 2131755008 is 0x7F100000, the only entry. Raw
 * files are stored as-is and read as a byte stream, for example through Resources.openRawResource.
 */
public final class R$raw {
    public static final int notice8 = 2131755008;

    private R$raw() {
    }
}
