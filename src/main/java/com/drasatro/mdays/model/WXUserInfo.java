/*
 * Gson fills openid and unionid from the response, and the setters can overwrite them afterwards;
 * only unionId can be read back, which LoginActivity sends and signs with.
 */
package com.drasatro.mdays.model;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat user-info response; WXAuthPresenter copies openid and unionid onto it from the token.
 */
public class WXUserInfo {

    @SerializedName("openid")
    private String openId;

    @SerializedName("unionid")
    private String unionId;

    public String getUnionId() {
        return unionId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
