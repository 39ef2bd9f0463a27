/*
 * Maps a row of the DayEvent table and also carries two fields with no column annotation, a
 * selection flag and a category name. isLocal infers whether an event is local from the shape of
 * its id string, and equals then matches on localId or on id. compareTo orders events by the
 * remaining-day count that DayCounter.remainingDays returns for each, so sorting a list calls that
 * helper twice for every comparison.
 */
package com.drasatro.mdays.model;

import android.text.TextUtils;

import app.util.DayCounter;

import java.io.Serializable;

import app.db.Column;
import app.db.PrimaryKey;
import app.db.Table;

@Table(tableName = "DayEvent")
public class DayEvent implements Serializable, Comparable<DayEvent> {

    /* 状态默认 */
    public static final int STATUS_DEFAULT = 0;
    /* 状态用户操作_ADD */
    public static final int STATUS_USER_ADD = 1;
    /* 状态用户操作_UPDATE */
    public static final int STATUS_USER_UPDATE = 2;
    /* 状态用户操作_DELETE */
    public static final int STATUS_USER_DELETE = 3;
    /** 状态默认添加 */
    public static final int STATUS_DEFAULT_ADD = 4;
    /* 日历类型_阴历 */
    public static final int CALENDAR_TYPE_LUNAR = 2;
    /**
     * mid is the table key; equals never reads it and uses id or localId instead.
     */
    @PrimaryKey(column = "mid")
    private int mid;

    @Column(column = "id")
    private String id;

    @Column(column = "calendarType")
    private int calendarType;

    @Column(column = "categoryId")
    private String categoryId;

    @Column(column = "background")
    private String background;

    @Column(column = "createDate")
    private String createDate;

    @Column(column = "eventTitle")
    private String eventTitle;

    @Column(column = "isTop")
    private int isTop;

    @Column(column = "localId")
    private String localId;

    @Column(column = "picType")
    private int picType;

    @Column(column = "remark")
    private String remark;

    @Column(column = "reminderDate")
    private String reminderDate;

    @Column(column = "repeatType")
    private int repeatType;

    @Column(column = "responseDate")
    private String responseDate;

    @Column(column = "updateDate")
    private String updateDate;

    @Column(column = "syncTimestamp")
    private String syncTimestamp;

    @Column(column = "targetDate")
    private String targetDate;

    @Column(column = "userGuid")
    private String userGuid;

    @Column(column = "status")
    private int status;

    @Column(column = "alertTime")
    private long alertTime;

    private boolean isSelect;

    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * An id that contains a hyphen, or that is not a plain int, counts as local; only an id that
     * Integer.parseInt accepts counts as not local. For example, "42" gives false, while "a1-b2"
     * and "abc" give true. A null id throws inside the try and also gives true.
     */
    public boolean isLocal() {
        try {
            if (id.contains("-")) {
                return true;
            }
            Integer.parseInt(id);
            return false;
        } catch (Exception e) {
            // Parse failures, a null id included, print their stack trace and are then treated as
            // local.
            e.printStackTrace();
            return true;
        }
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * For a local event, equality is a case-insensitive match of localId values. Otherwise the
     * other event's id decides: if it has one, the ids must be equal; if it has none, this event's
     * localId must be non-empty and match the other's localId ignoring case. A non-DayEvent falls
     * back to Object identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        } else if (obj instanceof DayEvent) {
            // Only this event's isLocal is consulted; the shape of the argument's id does not
            // choose the branch.
            if (isLocal()) {
                return localId.equalsIgnoreCase(((DayEvent) obj).localId);
            }else{
                DayEvent other = (DayEvent) obj;
                if(TextUtils.isEmpty(other.id)){
                    if(TextUtils.isEmpty(localId)){
                        return false;
                    }else{
                        return localId.equalsIgnoreCase(other.localId);
                    }
                }else{
                    return other.id.equals(id);
                }
            }
        } else {
            return super.equals(obj);
        }
    }

    /**
     * Puts events with 0 remaining days first, then upcoming events by fewest days, then past
     * events with the most recent first; equal counts give 0. For example, this event at 3 days
     * and another at 7 reaches the compare > 0 branch; source is not negative and 7 <= 3 fails, so
     * the result is -1 and this event goes first. With this event at -2 and another at 5, the
     * result is 1, so the upcoming one goes first.
     */
    @Override
    public int compareTo(DayEvent another) {
        int source = DayCounter.remainingDays(this);
        int compare = DayCounter.remainingDays(another);
        if (source == compare) {
            return 0;
        } else {
            if (1 == another.getIsTop()) {
                if (compare < 0) {
                    if (source >= 0) {
                        return -1;
                    } else {
                        // Both counts are negative here, and the event closer to zero, the more
                        // recent past date, goes first. With source -5 and compare -2, compare >
                        // source, so the method returns 1.
                        if (compare > source) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                } else if (0 == compare) {
                    // A zero count on the other event puts it ahead of this one, whose count
                    // cannot be zero on this path.
                    return 1;
                } else {
                    if (source < 0) {
                        return 1;
                    } else {
                        // Both events are upcoming, so the nearer target date wins: the method
                        // returns 1 when the other event has fewer days left than this one.
                        if (compare <= source) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                }
            } else {
                if (compare < 0) {
                    if (source >= 0) {
                        return -1;
                    } else {
                        if (compare > source) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                } else if (0 == compare) {
                    return 1;
                } else {
                    if (source < 0) {
                        return 1;
                    } else {
                        if (compare <= source) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                }
            }
        }
    }

    public long getAlertTime() {
        return alertTime;
    }

    public String getBackground() {
        return background;
    }

    public int getCalendarType() {
        return calendarType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public String getId() {
        return id;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getLocalId() {
        return localId;
    }

    public int getMid() {
        return mid;
    }

    public int getPicType() {
        return picType;
    }

    public String getRemark() {
        return remark;
    }

    public String getReminderDate() {
        return reminderDate;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public String getResponseDate() {
        return responseDate;
    }

    public int getStatus() {
        return status;
    }

    public String getSyncTimestamp() {
        return syncTimestamp;
    }

    public String getTargetDate() {
        return targetDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setAlertTime(long alertTime) {
        this.alertTime = alertTime;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setCalendarType(int calendarType) {
        this.calendarType = calendarType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReminderDate(String reminderDate) {
        this.reminderDate = reminderDate;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public void setResponseDate(String responseDate) {
        this.responseDate = responseDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSyncTimestamp(String syncTimestamp) {
        this.syncTimestamp = syncTimestamp;
    }

    public void setTargetDate(String targetDate) {
        this.targetDate = targetDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }
}
