/*
 * Generic reply envelope that Gson fills from the JSON keys "Status", "Message" and "Result",
 * where the type parameter Result fixes the payload type, for example ResultBean<User>. The int
 * constants name status codes a reply may carry; here only isSuccess compares against one of them.
 */
package com.drasatro.mdays.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultBean<Result> implements Serializable {
	/**
	 * 失败
	 */
	public static final int STATUS_FAILURE = 0;

	/**
	 * 成功
	 */
	public static final int STATUS_SUCCESS = 1;

	/**
	 * 异常
	 */
	public static final int STATUS_ERROR = -1;

	/**
	 * 格式错误
	 */
	public static final int STATUS_FORMAT_ERROR = -2;

	/**
	 * 用户停用
	 */
	public static final int STATUS_CLOSE = 4;

	/**
	 * 第三方登录 openid错误
	 */
	public static final int STATUS_OPEN_ID_ERROR = 5;

	/**
	 * QQ用户/微信用户 只能使用第三方登录方式
	 */
	public static final int STATUS_ONLY = 6;

	/**
	 * 已经注销
	 */
	public static final int STATUS_LOG_OFF = 404;

	/**
	 * 重复
	 */
	public static final int STATUS_REPEAT = 11;

	/**
	 * 密码错误
	 */
	public static final int STATUE_PWD_ERROR = 13;

	/**
	 * 数据已经存在
	 */
	public static final int STATUS_HAS_DATA = 10;
	/**
	 * 修改密码
	 */
	public final static int STATUE_MODIFY_PWD = 8;

	/**
	 * 注册成功
	 */
	public final static int STATUE_REGISTER_SUCCESS = 14;

	/**
	 * 获取手机验证码
	 */
	public final static int STATUS_GET_PHONE_CODE = 12;

	/**
	 * Holds the code sent in the reply; if the key is absent it stays 0, which equals
	 * STATUS_FAILURE.
	 */
	@SerializedName("Status")
	private int status;
	@SerializedName("Message")
	private String message;
	@SerializedName("Result")
	private Result result;

	public String getMessage() {
		return message;
	}

	public Result getResult() {
		return result;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Only code 1 counts as success; 14 (STATUE_REGISTER_SUCCESS) or 12 still return false, so
	 * callers must test those codes through getStatus.
	 */
	public boolean isSuccess() {
		return status == STATUS_SUCCESS;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
