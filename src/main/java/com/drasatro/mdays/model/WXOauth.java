/*
 * Gson fills the three fields from the access_token, openid and unionid keys of the token
 * response; the class only has getters, so they are read-only once parsed.
 */
package com.drasatro.mdays.model;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat OAuth token response (code exchanged for an access token).
 */
public class WXOauth {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("openid")
    private String openid;

    @SerializedName("unionid")
    private String unionid;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
