package com.drasatro.mdays;

/**
 * Dimension resource IDs, all of the form 0x7F07xxxx. For example, font_10 2131165333 is
 * 0x7F070095. The number in a name is only part of the name. The size and its unit are held in the
 * resource table and scaled for the device when read.
 */
public final class R$dimen {
    public static final int font_10 = 2131165333;
    public static final int font_12 = 2131165334;
    public static final int font_14 = 2131165335;
    public static final int font_16 = 2131165336;
    public static final int font_18 = 2131165337;
    public static final int font_20 = 2131165338;
    public static final int font_22 = 2131165339;
    public static final int font_24 = 2131165340;
    public static final int font_26 = 2131165341;
    public static final int font_28 = 2131165342;
    public static final int font_30 = 2131165343;
    public static final int font_32 = 2131165344;
    public static final int font_34 = 2131165345;
    public static final int font_36 = 2131165346;
    public static final int font_38 = 2131165347;
    public static final int font_40 = 2131165348;
    public static final int font_50 = 2131165349;
    public static final int lay_10 = 2131165360;
    /**
     * lay_100 sits between lay_10 and lay_12 because IDs follow the names compared as text,
     * "lay_10" < "lay_100" < "lay_12", not their numeric suffixes.
     */
    public static final int lay_100 = 2131165361;
    public static final int lay_12 = 2131165362;
    public static final int lay_132 = 2131165363;
    public static final int lay_14 = 2131165364;
    public static final int lay_16 = 2131165365;
    public static final int lay_18 = 2131165366;
    public static final int lay_2 = 2131165367;
    public static final int lay_20 = 2131165368;
    public static final int lay_22 = 2131165369;
    public static final int lay_24 = 2131165370;
    public static final int lay_26 = 2131165371;
    public static final int lay_28 = 2131165372;
    public static final int lay_30 = 2131165373;
    public static final int lay_32 = 2131165374;
    public static final int lay_34 = 2131165375;
    public static final int lay_36 = 2131165376;
    public static final int lay_4 = 2131165377;
    public static final int lay_40 = 2131165378;
    public static final int lay_42 = 2131165379;
    public static final int lay_46 = 2131165380;
    public static final int lay_52 = 2131165381;
    public static final int lay_6 = 2131165382;
    public static final int lay_62 = 2131165383;
    public static final int lay_8 = 2131165384;
    public static final int lay_80 = 2131165385;
    public static final int menu_main_size = 2131165579;
    public static final int size_10 = 2131165795;
    public static final int size_100 = 2131165796;
    public static final int size_110 = 2131165797;
    public static final int size_12 = 2131165798;
    public static final int size_130 = 2131165799;
    public static final int size_14 = 2131165800;
    public static final int size_150 = 2131165801;
    public static final int size_16 = 2131165802;
    public static final int size_18 = 2131165803;
    public static final int size_2 = 2131165804;
    public static final int size_20 = 2131165805;
    public static final int size_22 = 2131165806;
    public static final int size_24 = 2131165807;
    public static final int size_26 = 2131165808;
    public static final int size_28 = 2131165809;
    public static final int size_30 = 2131165810;
    public static final int size_32 = 2131165811;
    public static final int size_36 = 2131165812;
    public static final int size_4 = 2131165813;
    public static final int size_40 = 2131165814;
    public static final int size_42 = 2131165815;
    public static final int size_46 = 2131165816;
    public static final int size_50 = 2131165817;
    public static final int size_52 = 2131165818;
    public static final int size_56 = 2131165819;
    public static final int size_6 = 2131165820;
    public static final int size_60 = 2131165821;
    public static final int size_66 = 2131165822;
    public static final int size_70 = 2131165823;
    public static final int size_8 = 2131165824;
    public static final int size_80 = 2131165825;
    public static final int size_90 = 2131165826;

    private R$dimen() {
    }
}
