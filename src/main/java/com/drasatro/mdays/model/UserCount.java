/*
 * Serializable bean carrying an account's current totals of backgrounds, categories and events
 * alongside their allotted limits, with separate limit fields for VIP accounts. It only stores the
 * numbers; no method compares a count with its limit or chooses between the VIP and non-VIP value.
 */
package com.drasatro.mdays.model;

import java.io.Serializable;

public class UserCount implements Serializable{
    //用户背景数
    private int backgroundCount;

    //用户所有分类数
    private int categoryCount;

    //用户所有事件数
    private int eventCount;

    //VIP用户所有背景分配数量
    private int allBackgroundLimitCount_Vip;

    //用户所有分类分配数量
    private int allCategoryLimitCount;

    //用户VIP用户所有分类分配数量
    private int allCategoryLimitCount_Vip;

    //用户所有事件分配数量
    private int allEventLimitCount;

    //用户VIP用户所有事件分配数量
    private int allEventLimitCount_Vip;

    /**
     * Backgrounds have only this VIP limit, while categories and events each have both a plain
     * limit and a _Vip limit.
     */
    public int getAllBackgroundLimitCount_Vip() {
        return allBackgroundLimitCount_Vip;
    }

    public int getAllCategoryLimitCount() {
        return allCategoryLimitCount;
    }

    public int getAllCategoryLimitCount_Vip() {
        return allCategoryLimitCount_Vip;
    }

    public int getAllEventLimitCount() {
        return allEventLimitCount;
    }

    public int getAllEventLimitCount_Vip() {
        return allEventLimitCount_Vip;
    }

    /**
     * Current counts sit beside the limits; a caller checking capacity, for example eventCount 5
     * against allEventLimitCount 5, must do the comparison itself.
     */
    public int getBackgroundCount() {
        return backgroundCount;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void setAllBackgroundLimitCount_Vip(int allBackgroundLimitCount_Vip) {
        this.allBackgroundLimitCount_Vip = allBackgroundLimitCount_Vip;
    }

    public void setAllCategoryLimitCount(int allCategoryLimitCount) {
        this.allCategoryLimitCount = allCategoryLimitCount;
    }

    public void setAllCategoryLimitCount_Vip(int allCategoryLimitCount_Vip) {
        this.allCategoryLimitCount_Vip = allCategoryLimitCount_Vip;
    }

    public void setAllEventLimitCount(int allEventLimitCount) {
        this.allEventLimitCount = allEventLimitCount;
    }

    public void setAllEventLimitCount_Vip(int allEventLimitCount_Vip) {
        this.allEventLimitCount_Vip = allEventLimitCount_Vip;
    }

    /**
     * Setters take any int, including negatives, with no check against the matching limit.
     */
    public void setBackgroundCount(int backgroundCount) {
        this.backgroundCount = backgroundCount;
    }

    public void setCategoryCount(int categoryCount) {
        this.categoryCount = categoryCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }
}
