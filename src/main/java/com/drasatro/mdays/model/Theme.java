/*
 * Holds a pair of colour strings plus selection and VIP flags, where identity rests on firstColor
 * alone, compared and hashed without regard to case.
 */
package com.drasatro.mdays.model;

import java.io.Serializable;
import java.util.Locale;

public final class Theme implements Serializable{
    private String firstColor;
    private  String secondColor;
    private boolean isSelect;

    /**
     * Starts as true, so a Theme counts as VIP until setVip(false) is called.
     */
    private boolean isVip = true;

    @Override
    public boolean equals(Object o) {
        if(o == null)
            return false;

        // secondColor and both flags are ignored: themes whose firstColor is "Ab" and "aB" are
        // equal even if their secondColor differs, and two null firstColor values also match.
        if(o instanceof Theme)
            return firstColor == null ? ((Theme) o).firstColor == null : firstColor.equalsIgnoreCase(((Theme) o).firstColor);
        else
            return super.equals(o);
    }

    @Override
    public int hashCode() {
        return firstColor == null ? 0 : firstColor.toLowerCase(Locale.ROOT).hashCode();
    }

    public String getFirstColor() {
        return firstColor;
    }

    public String getSecondColor() {
        return secondColor;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setFirstColor(String firstColor) {
        this.firstColor = firstColor;
    }

    public void setSecondColor(String secondColor) {
        this.secondColor = secondColor;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }
}
