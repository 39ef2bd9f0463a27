/*
 * A plain holder of seven string fields with getters and setters, except that bg has only a
 * setter. It implements Serializable, so Java serialization writes all seven strings and a copy
 * can be restored from them. Every field may be null: nothing here checks or defaults them.
 */
package com.drasatro.mdays.view.setting;

import java.io.Serializable;

/**
 * One entry of the personal-data list: what is held (name), for what (target), when it is
 * collected (scene), whether it is (collect), the masked content (detail), and for the profile
 * photo its URL (avatar) and background (bg).
 */
public class PersonalInfo implements Serializable {

    private String name;
    private String target;
    private String scene;
    /**
     * Kept as text, not a boolean. The class reads nothing from its content.
     */
    private String collect;
    private String detail;
    private String avatar;
    private String bg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }
}
