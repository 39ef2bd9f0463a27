/*
 * Serializable bean for an account's profile, login identifiers and VIP state, holding each value
 * exactly as set, with no validation or derived logic. Dates are kept as unparsed strings and
 * yes/no flags such as isBan, isVip and isTouchId as ints, so callers interpret the numbers
 * themselves. The three constants give the numbers 1, 2 and 3 for VIP types; nothing in the class
 * ties them to vipType.
 */
package com.drasatro.mdays.model;

import java.io.Serializable;

public class User implements Serializable{

    //头像地址
    private String avatarUrl;

    //创建时间
    private String createDate;

    //邮箱
    private String email;

    //用户guid
    private String guid;

    //图片域名
    private String imgDomain;

    //是否被禁用
    private int isBan;

    //是否新用户
    private int isNewUser;

    //是否触摸登录
    private int isTouchId;

    //是否VIP
    private int isVip;

    //最后登录时间
    private String lastLoginDate;

    //昵称
    private String nickname;

    //密码
    private String password;

    //手机号
    private String phone;

    //积分
    private int points;

    //隐私密码
    private String privacyPwd;

    //QQOpenId
    private String qqOpenId;

    //注册平台
    private int registerPlatform;

    //VIP结束时间
    private String vipEndDate;

    //VIPID
    private int vipId;

    //VIP级别
    private int vipLevel;

    //VIP类型
    private int vipType;

    //微信UnionID
    private String wxUnionId;

    /**
     * These are plain int codes with no enum check: setVipType accepts any int, including 0, which
     * is also the field's default before anything is set.
     */
    public static final int DLUserVipTypeHalfYear = 1;//半年

    public static final int DLUserVipTypeYear = 2;//一年

    public static final int DLUserVipTypeForever = 3;//永久

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEmail() {
        return email;
    }

    public String getGuid() {
        return guid;
    }

    public String getImgDomain() {
        return imgDomain;
    }

    public int getIsBan() {
        return isBan;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public int getIsTouchId() {
        return isTouchId;
    }

    /**
     * Returns the stored int rather than a boolean, 0 until setIsVip is called. Nothing in this
     * class keeps isVip, vipType, vipLevel and vipEndDate in step with each other.
     */
    public int getIsVip() {
        return isVip;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public int getPoints() {
        return points;
    }

    public String getPrivacyPwd() {
        return privacyPwd;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public int getRegisterPlatform() {
        return registerPlatform;
    }

    /**
     * Returned as the stored text; no date parsing or comparison with the current time happens
     * here, so expiry checks belong to callers.
     */
    public String getVipEndDate() {
        return vipEndDate;
    }

    public int getVipId() {
        return vipId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getVipType() {
        return vipType;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * equals and hashCode are not overridden, so two User objects with the same guid are still
     * distinct by identity.
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setImgDomain(String imgDomain) {
        this.imgDomain = imgDomain;
    }

    public void setIsBan(int isBan) {
        this.isBan = isBan;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setIsTouchId(int isTouchId) {
        this.isTouchId = isTouchId;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Stores any int without bounds, so negative point values are accepted.
     */
    public void setPoints(int points) {
        this.points = points;
    }

    public void setPrivacyPwd(String privacyPwd) {
        this.privacyPwd = privacyPwd;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public void setRegisterPlatform(int registerPlatform) {
        this.registerPlatform = registerPlatform;
    }

    public void setVipEndDate(String vipEndDate) {
        this.vipEndDate = vipEndDate;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }
}
