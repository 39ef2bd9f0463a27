/*
 * Describes one wallpaper record that the app.db annotations map to the "Pager" table, with mid as
 * the local primary key and the other annotated fields as columns. Identity comes from id when it
 * is non-empty and from fileName otherwise, both compared without regard to case. hashCode follows
 * the same rule, so instances behave consistently in hash sets and maps. isLocal decides local
 * origin from status and falls back to the shape of id. isSelect carries no column annotation.
 */
package com.drasatro.mdays.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

import app.db.Column;
import app.db.PrimaryKey;
import app.db.Table;

@Table(tableName = "Pager")
public class Pager implements Serializable{
    //创建时间
    @Column(column = "createDate")
    private String createDate;

    //事件使用次数
    @Column(column = "eventUseCount")
    private int eventUseCount;

    //壁纸名称
    @Column(column = "fileName")
    private String fileName;

    //壁纸ID
    @Column(column = "id")
    private String id;

    //是否存到七牛服务器
    @Column(column = "isQiniu")
    private int isQiniu;

    //最后使用时间
    @Column(column = "lastUseDate")
    private String lastUseDate;

    //本地主键ID
    @PrimaryKey(column = "mid")
    private int mid;

    //排序
    @Column(column = "sort")
    private String sort;

    //壁纸状态
    @Column(column = "status")
    private int status;

    //同步时间
    @Column(column = "syncTimestamp")
    private String syncTimestamp;

    //本地保存路径
    @Column(column = "userBackgroundPath")
    private String userBackgroundPath;

    //用户的guid
    @Column(column = "userGuid")
    private String userGuid;

    //是否选中
    private boolean isSelect;

    /**
     * These are the status codes that isLocal tests; status is an int field, so a new Pager starts
     * at STATUS_DEFAULT (0) until setStatus is called.
     */
    public static final int STATUS_DEFAULT = 0;

    //本地相册背景
    public static final int STATUS_ADD = 1;

    //删除
    public static final int STATUS_DELETE = 2;

    @Override
    public boolean equals(Object o) {
        if(o == null){
            return false;
        }

        if(o instanceof Pager){
            // With a null or empty id, fileName decides: two null names match, otherwise "A.jpg"
            // equals "a.JPG". With an id, only ids are compared, so records sharing an id but not
            // a fileName are still equal.
            if(TextUtils.isEmpty(id))
                return fileName == null ? ((Pager) o).fileName == null : fileName.equalsIgnoreCase(((Pager) o).fileName);
            else
                return id.equalsIgnoreCase(((Pager) o).id);
        }else{
            // For a non-Pager this is Object identity, which cannot match this Pager, so the
            // result is false.
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the field equals compares, in lower case since equals ignores case.
        String key = TextUtils.isEmpty(id) ? fileName : id;
        // Example: ids "Ab-1" and "aB-1" both hash as "ab-1"; Locale.ROOT keeps the lowercasing
        // the same whatever the device locale is.
        return key == null ? 0 : key.toLowerCase(Locale.ROOT).hashCode();
    }

    public boolean isLocal(){
        // STATUS_ADD answers true and STATUS_DEFAULT answers false without looking at id; only
        // other codes, such as STATUS_DELETE (2), reach the id test.
        if(status == STATUS_ADD)
            return true;
        else if(status == STATUS_DEFAULT)
            return false;

        // Example: status 2 with id "a-b" gives true, and with "ab" gives false; a null id makes
        // contains throw, which is caught, logged and returned as true.
        try {
            return id.contains("-");
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getEventUseCount() {
        return eventUseCount;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public int getIsQiniu() {
        return isQiniu;
    }

    public String getLastUseDate() {
        return lastUseDate;
    }

    public int getMid() {
        return mid;
    }

    public String getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public String getSyncTimestamp() {
        return syncTimestamp;
    }

    public String getUserBackgroundPath() {
        return userBackgroundPath;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEventUseCount(int eventUseCount) {
        this.eventUseCount = eventUseCount;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsQiniu(int isQiniu) {
        this.isQiniu = isQiniu;
    }

    public void setLastUseDate(String lastUseDate) {
        this.lastUseDate = lastUseDate;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSyncTimestamp(String syncTimestamp) {
        this.syncTimestamp = syncTimestamp;
    }

    public void setUserBackgroundPath(String userBackgroundPath) {
        this.userBackgroundPath = userBackgroundPath;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }
}
