/*
 * Holds the account fields read from a login or register answer.
 */
package com.jaldara.sdk.records;

import com.jaldara.sdk.utils.JSONUtils;

import org.json.JSONObject;

/**
 * @ClassName: YlAccountInfo
 * @Description: 登录、注册应答中的账号信息
 */
public class YlAccountInfo {
	private int userId; // 用户ID
	private String account; // 账号
	private String accessToken; // 登录令牌
	private String gameToken; // 游戏令牌

	public YlAccountInfo(JSONObject jsonObject) {
		// optInt gives 0 when user_id is missing or not a number, and the string fields become ""
		// through JSONUtils; the object itself must not be null.
		this.userId = jsonObject.optInt("user_id");
		this.account = JSONUtils.getString(jsonObject, "account");
		this.accessToken = JSONUtils.getString(jsonObject, "access_token");
		this.gameToken = JSONUtils.getString(jsonObject, "game_token");
	}

	public int getUserId() {
		return userId;
	}

	public String getAccount() {
		return account;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getGameToken() {
		return gameToken;
	}
}
