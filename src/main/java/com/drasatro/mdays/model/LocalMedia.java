/*
 * Maps a row of the LocalMedia table to fields through the app.db annotations and can be
 * serialized; every method reads or writes exactly one field. It defines no equals, so two
 * instances holding the same row are different objects to collections. mid is the table key, and
 * id, localModelId and modelId are stored as separate columns.
 */
package com.drasatro.mdays.model;

import java.io.Serializable;

import app.db.Column;
import app.db.PrimaryKey;
import app.db.Table;

@SuppressWarnings("serial")
@Table(tableName = "LocalMedia")
public class LocalMedia implements Serializable {

    /** 使用自定义的 */
    public static final int TYPE_CUSTOM_PAGER = 1;
    /** 未上传 */
    public static final int UPLOAD_TYPE_LOCAL = 0;
    /** 已上传 */
    public static final int UPLOAD_TYPE_UPLOAD = 1;

    @PrimaryKey(column = "mid")
    private int mid;

    @Column(column = "id")
    private int id;

    @Column(column = "isAdd")
    private int isAdd;

    @Column(column = "localModelId")
    private String localModelId;

    @Column(column = "modelId")
    private String modelId;

    @Column(column = "name")
    private String name;

    /**
     * size is an int, so it cannot hold a value above 2147483647.
     */
    @Column(column = "size")
    private int size;

    /**
     * type is a plain int. TYPE_CUSTOM_PAGER is 1, and a fresh instance holds 0.
     */
    @Column(column = "type")
    private int type;

    /**
     * uploadType starts at 0, the same value as UPLOAD_TYPE_LOCAL, until it is set or loaded;
     * UPLOAD_TYPE_UPLOAD is 1.
     */
    @Column(column = "uploadType")
    private int uploadType;

    @Column(column = "userGuid")
    private String userGuid;

    public int getId() {
        return id;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public String getLocalModelId() {
        return localModelId;
    }

    public int getMid() {
        return mid;
    }

    public String getModelId() {
        return modelId;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public int getUploadType() {
        return uploadType;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public void setLocalModelId(String localModelId) {
        this.localModelId = localModelId;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

}
