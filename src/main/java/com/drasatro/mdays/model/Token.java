/*
 * Serializable holder for three upload token strings, set and read through plain accessors.
 */
package com.drasatro.mdays.model;

import java.io.Serializable;

public class Token implements Serializable {

	/**
	 * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
	 * adding or reordering members does not by itself reject previously serialized Tokens.
	 */
	private static final long serialVersionUID = 1425754258865465454L;

    // 系统背景七牛Token
    private String sysBackgroundToken;

    // 用户背景七牛Token
    private String userBackgroundToken;

    // 用户头像七牛Token
    private String userUpToken;

    public String getSysBackgroundToken() {
        return sysBackgroundToken;
    }

    public String getUserBackgroundToken() {
        return userBackgroundToken;
    }

    public String getUserUpToken() {
        return userUpToken;
    }

    public void setSysBackgroundToken(String sysBackgroundToken) {
        this.sysBackgroundToken = sysBackgroundToken;
    }

    public void setUserBackgroundToken(String userBackgroundToken) {
        this.userBackgroundToken = userBackgroundToken;
    }

    public void setUserUpToken(String userUpToken) {
        this.userUpToken = userUpToken;
    }
}
