/*
 * Maps a row of the Category table to fields and is also handled by Gson, with two fields
 * annotated to be left out of JSON. Categories compare equal by their string id, and they sort by
 * the number held in the string sort field, larger values first. isLocalCategory compares isLocal
 * with LOCAL_CATEGORY.
 */
package com.drasatro.mdays.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import app.db.Column;
import app.db.PrimaryKey;
import app.db.Table;

@Table(tableName = "Category")
public class Category implements Serializable, Comparable<Category> {

    private static final long serialVersionUID = -784584551545665L;
    /** 本地分类 */
    public static final int LOCAL_CATEGORY = 1;
    /** 默认 */
    public static final int STATUS_DEFAULT = 0;
    /** 添加 */
    public static final int STATUS_ADD = 1;
    /** 编辑 */
    public static final int STATUS_EDIT = 2;
    /** 排序 */
    public static final int STATUS_SORT = 3;
    /** 删除 */
    public static final int STATUS_DELETE = 4;

    @PrimaryKey(column = "mid")
    private int mid;

    /**
     * id starts as an empty string rather than null, and equals requires a non-empty id, so a
     * category whose id is still empty is never equal to any Category, itself included.
     */
    @Column(column = "id")
    private String id = "";

    @Expose(deserialize = false, serialize = false)
    @Column(column = "isDelete")
    private int isDelete;

    @Column(column = "isLocal")
    private int isLocal;

    @Column(column = "name")
    private String name;

    /**
     * sort holds a number as text, and compareTo parses it with Long.parseLong.
     */
    @Column(column = "sort")
    private String sort;

    @Expose(deserialize = false, serialize = false)
    @Column(column = "status")
    private int status;

    @Column(column = "colorHex")
    private String colorHex;

    @Column(column = "createDate")
    private String createDate;

    @Column(column = "diaryCount")
    private int diaryCount;

    @Column(column = "updateDate")
    private String updateDate;

    @Column(column = "userGuid")
    private String userGuid;


    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        } else if (o instanceof Category) {
            Category category = (Category) o;
            // The argument's id must be non-empty and equal to this id. A null or empty id on the
            // argument gives false before equals is called on it.
            return !TextUtils.isEmpty(category.id) && category.id.equals(id);
        } else {
            return super.equals(o);
        }
    }

    /**
     * Orders categories by numeric sort, descending. With this sort "9" and the other "4", source
     * 9 exceeds compare 4, so the result is -1 and this category goes first.
     */
    @Override
    public int compareTo(Category o) {
        try {
            long compare = Long.parseLong(o.getSort());
            long source = Long.parseLong(getSort());
            if (source > compare) {
                return -1;
            } else if (source < compare) {
                return 1;
            }
        } catch (Exception e) {
            // A null or non-numeric sort on either side lands here. The pair is then reported as 0
            // after the stack trace prints, as is a pair with the same sort.
            e.printStackTrace();
        }
        return 0;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getDiaryCount() {
        return diaryCount;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public String getColorHex() {
        return colorHex;
    }

    public String getId() {
        return id;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getStatus() {
        return status;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public boolean isLocalCategory() {
        return LOCAL_CATEGORY == isLocal;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDiaryCount(int diaryCount) {
        this.diaryCount = diaryCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }
}
