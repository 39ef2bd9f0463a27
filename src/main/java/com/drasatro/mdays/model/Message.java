/*
 * Maps a row of the Message table, holding title, content, url, creation date, type and read flag,
 * and can be serialized. The TYPE_ constants are the ints 1 to 7. type is a plain int, so nothing
 * here restricts it to those values, and a fresh instance holds 0, which matches none of them. No
 * equals is defined, so instances compare by identity.
 */
package com.drasatro.mdays.model;

import java.io.Serializable;

import app.db.Column;
import app.db.PrimaryKey;
import app.db.Table;

/**
 * 消息提醒实体类
 */
@SuppressWarnings("serial")
@Table(tableName = "Message")
public class Message implements Serializable {

    /** 广告类型 */
    public static final int TYPE_AD = 1;

    /** 消息类型 */
    public static final int TYPE_MESSAGE = 2;

    /** 价格类型 */
    public static final int TYPE_PRICE = 3;

    /** 应用类型 */
    public static final int TYPE_APP = 4;

    /** 应用升级类型 **/
    public static final int TYPE_APP_UPDATE = 5;

    /** VIP类型 */
    public static final int TYPE_VIP = 6;

    /** 新用户活动 */
    public static final int TYPE_NEW_USER = 7;


    /**
     * mid is the table key, while id is a separate int column.
     */
    @PrimaryKey(column = "mid")
    private int mid;

    @Column(column = "id")
    private int id;

    @Column(column = "title")
    private String title;

    @Column(column = "content")
    private String content;

    @Column(column = "url")
    private String url;

    @Column(column = "createDate")
    private String createDate;

    @Column(column = "type")
    private int type;

    /**
     * isReaded is an int flag that starts at 0 until it is set or loaded.
     */
    @Column(column = "isReaded")
    private int isReaded;

    /**
     * toUserGuid is a string column that is read and written as it is; nothing here checks it
     * against a user.
     */
    @Column(column = "toUserGuid")
    private String toUserGuid;


    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getId() {
        return id;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public String getTitle() {
        return title;
    }

    public String getToUserGuid() {
        return toUserGuid;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToUserGuid(String toUserGuid) {
        this.toUserGuid = toUserGuid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
