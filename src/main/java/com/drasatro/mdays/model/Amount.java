/*
 * Holds a set of price strings for three plan lengths, each with a pre-price and a price, plus a
 * tip text and a seconds count, and can go through Java serialization. No method here computes
 * anything: every accessor reads or writes exactly one field.
 */
package com.drasatro.mdays.model;

import java.io.Serializable;

public class Amount implements Serializable {

    private static final long serialVersionUID = -745126123358468L;
    /**
     * Prices are stored as strings, so any parsing or formatting happens in the callers, and an
     * unset price stays null.
     */
    private String halfYearPrePrice;
    private String halfYearPrice;
    private String yearPrePrice;
    private String yearPrice;
    private String foreverPrePrice;
    private String foreverPrice;
    private String tip;
    /**
     * Being a primitive, seconds reads as 0 until setSeconds is called, unlike the string fields,
     * which start as null.
     */
    private int seconds;

    public String getForeverPrePrice() {
        return foreverPrePrice;
    }

    public String getForeverPrice() {
        return foreverPrice;
    }

    public String getHalfYearPrePrice() {
        return halfYearPrePrice;
    }

    public String getHalfYearPrice() {
        return halfYearPrice;
    }

    public int getSeconds() {
        return seconds;
    }

    public String getTip() {
        return tip;
    }

    public String getYearPrePrice() {
        return yearPrePrice;
    }

    public String getYearPrice() {
        return yearPrice;
    }

    public void setForeverPrePrice(String foreverPrePrice) {
        this.foreverPrePrice = foreverPrePrice;
    }

    public void setForeverPrice(String foreverPrice) {
        this.foreverPrice = foreverPrice;
    }

    public void setHalfYearPrePrice(String halfYearPrePrice) {
        this.halfYearPrePrice = halfYearPrePrice;
    }

    public void setHalfYearPrice(String halfYearPrice) {
        this.halfYearPrice = halfYearPrice;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setYearPrePrice(String yearPrePrice) {
        this.yearPrePrice = yearPrePrice;
    }

    public void setYearPrice(String yearPrice) {
        this.yearPrice = yearPrice;
    }

}
