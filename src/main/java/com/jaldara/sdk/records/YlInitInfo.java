package com.jaldara.sdk.records;

/**
 * @ClassName: YlInitInfo
 * @Description: 初始化YL平台的实体类
 */
public class YlInitInfo {
	private int GameId;
	private int ChannelId;
	/**
	 * Boxed and null until setDebug is called; YlConstant.init takes null as debug off.
	 */
	private Boolean IsDebug;
	private String SignKey;

	public int getGameId() {
		return GameId;
	}

	public void setGameId(int gameId) {
		GameId = gameId;
	}

	public int getChannelId() {
		return ChannelId;
	}

	public void setChannelId(int channelId) {
		ChannelId = channelId;
	}

	public Boolean getDebug() {
		return IsDebug;
	}

	public void setDebug(Boolean isDebug) {
		IsDebug = isDebug;
	}

	public String getSignKey() {
		return SignKey;
	}

	public void setSignKey(String signKey) {
		SignKey = signKey;
	}
}
