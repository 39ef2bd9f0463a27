/*
 * Maps one row of the Background table onto fields through the app.db annotations, each field
 * tagged with its column name, and can be serialized. The accessors only read or write fields. The
 * one piece of logic is equals, which treats two backgrounds as the same when their id columns
 * match. The table key is mid, but equality rests on id, so two rows with different mid values and
 * the same id compare equal.
 */
package com.drasatro.mdays.model;

import java.io.Serializable;

import app.db.Column;
import app.db.PrimaryKey;
import app.db.Table;

@SuppressWarnings("serial")
@Table(tableName = "Background")
public class Background implements Serializable {

    /**
     * mid is the column marked as primary key, and it is kept apart from id, which is what equals
     * uses.
     */
    @PrimaryKey(column = "mid")
    private int mid;

    @Column(column = "id")
    private int id;

    @Column(column = "bgId")
    private String bgId;

    @Column(column = "createDate")
    private String createDate;

    @Column(column = "fileName")
    private String fileName;

    /**
     * The is* flags are ints rather than booleans, and each starts at 0 until it is set or loaded.
     */
    @Column(column = "isCharge")
    private int isCharge;

    @Column(column = "isEnabled")
    private int isEnabled;

    @Column(column = "isVipExcl")
    private int isVipExcl;

    @Column(column = "previewPath")
    private String previewPath;

    @Column(column = "repeatType")
    private int repeatType;

    @Column(column = "sort")
    private int sort;

    /**
     * syncTimestamp and createDate are kept as strings, so their format is whatever the stored
     * column holds.
     */
    @Column(column = "syncTimestamp")
    private String syncTimestamp;

    @Column(column = "sysBackgroundPath")
    private String sysBackgroundPath;

    @Column(column = "userBackgroundPath")
    private String userBackgroundPath;

    @Column(column = "isQiniu")
    private int isQiniu;

    @Column(column = "userGuid")
    private String userGuid;

    /**
     * A null argument gives false. Another Background is equal only when both ids match, for
     * example ids 7 and 7 with mid 3 and mid 9. Any other type falls back to Object identity
     * through super.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        } else if (o instanceof Background) {
            Background background = (Background) o;
            // Only id is compared; mid, the paths, the flags and userGuid play no part.
            return background.id == id;
        } else {
            return super.equals(o);
        }
    }

    public String getBgId() {
        return bgId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getFileName() {
        return fileName;
    }

    public int getId() {
        return id;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public int getIsEnabled() {
        return isEnabled;
    }

    public int getIsQiniu() {
        return isQiniu;
    }

    public int getIsVipExcl() {
        return isVipExcl;
    }

    public int getMid() {
        return mid;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public int getSort() {
        return sort;
    }

    public String getSyncTimestamp() {
        return syncTimestamp;
    }

    public String getSysBackgroundPath() {
        return sysBackgroundPath;
    }

    public String getUserBackgroundPath() {
        return userBackgroundPath;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setBgId(String bgId) {
        this.bgId = bgId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setIsQiniu(int isQiniu) {
        this.isQiniu = isQiniu;
    }

    public void setIsVipExcl(int isVipExcl) {
        this.isVipExcl = isVipExcl;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSyncTimestamp(String syncTimestamp) {
        this.syncTimestamp = syncTimestamp;
    }

    public void setSysBackgroundPath(String sysBackgroundPath) {
        this.sysBackgroundPath = sysBackgroundPath;
    }

    public void setUserBackgroundPath(String userBackgroundPath) {
        this.userBackgroundPath = userBackgroundPath;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }
}
