/*
 * Turns colour settings into ARGB ints and alpha text. Resource ids are looked up through the
 * application context kept by init, so init must run before resolveColor, adjustColor and
 * getStringArray.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

/**
 * Colours: hex text is six or eight hex digits with or without '#'; an int is either a colour or
 * a colour resource id (package byte 0x7f or 0x01), which is looked up. Alpha percentages (0-100)
 * become two hex digits (00-FF).
 */
public class ColorUtils {

    private static Context context;

    public static void init(Context app) {
        context = app.getApplicationContext();
    }

    public static int parseColor(String hex) {
        return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
    }

    public static int resolveColor(int colorOrRes) {
        // The unsigned shift gives the top byte as 0-255. For example, 0x7f0a0012 gives 0x7f and
        // is looked up, while 0xFF14B4FF gives 0xFF and is returned unchanged.
        int pkg = colorOrRes >>> 24;
        return pkg == 0x7f || pkg == 0x01 ? ContextCompat.getColor(context, colorOrRes) : colorOrRes;
    }

    /**
     * The colour made opaque, as calendar marks are drawn.
     */
    public static int adjustColor(int colorOrRes) {
        return resolveColor(colorOrRes) | 0xFF000000;
    }

    public static String alphaHex(int percent) {
        // The percentage is clamped to 0-100 first; 50 gives 127.5, which rounds to 128 and prints
        // as "80".
        return String.format("%02X", Math.round(Math.max(0, Math.min(100, percent)) * 2.55f));
    }

    public static String[] getStringArray(int arrayRes) {
        return context.getResources().getStringArray(arrayRes);
    }
}
