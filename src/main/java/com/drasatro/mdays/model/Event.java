/*
 * Carries a type code, an optional payload object and an optional message, and can be serialized.
 * The one-argument constructor leaves the object null. message is set only through setMessage, so
 * it stays null until a caller assigns it.
 */
package com.drasatro.mdays.model;

import java.io.Serializable;

/**
 * @desc 事件类
 */

public class Event implements Serializable {

    /** 刷新 */
    public static final int TYPE_EVENT_REFRESH = 0x0001;
    /** 事件添加 */
    public static final int TYPE_EVENT_ADD = 0x0002;
    /** 同步成功 */
    public static final int TYPE_EVENT_SYNC_SUCCESS = 0x0003;
    /** 同步完成 */
    public static final int TYPE_EVENT_SYNC_COMPLETE = 0x0004;
    /** 登录操作 */
    public static final int TYPE_EVENT_LOGIN = 0x0005;
    /** 退出登录 */
    public static final int TYPE_EVENT_LOGOUT = 0x0006;
    /** 普通升级 */
    public static final int TYPE_EVENT_UPDATE = 0x0007;
    /** 隐私模式 */
    public static final int TYPE_EVENT_PRIVACY = 0x0008;
    /** 用户操作 */
    public static final int TYPE_EVENT_USER = 0x0009;
    /** 主题切换 */
    public static final int TYPE_EVENT_THEME = 0x000A;
    /** 忘记密码 */
    public static final int TYPE_EVENT_FORGET = 0x000B;
    /** 主页操作 */
    public static final int TYPE_EVENT_HOME = 0x000C;
    /** 绑定邮箱 */
    public static final int TYPE_EVENT_BIND_EMAIL = 0x000D;
    /** 挂件选择时间方式 */
    public static final int TYPE_EVENT_SELECT_WIDGET_DAY = 0x000E;
    /**
     * The codes above run from 0x0001 to 0x000E, which is 1 to 14, while this one is decimal 404,
     * so it cannot collide with them.
     */
    public static final int TYPE_EVENT_USER_OFF = 404;
    private int type; // 事件类型
    private Object object;  // 执行事件时需要传入的对象
    private String message;


    /**
     * type is a plain int, so the constructor accepts a code outside the constants above without
     * any check.
     */
    public Event(int type) {
        this.type = type;
    }

    public Event(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public String getMessage() {
        return message;
    }

    public Object getObject() {
        return object;
    }

    public int getType() {
        return type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setType(int type) {
        this.type = type;
    }
}
