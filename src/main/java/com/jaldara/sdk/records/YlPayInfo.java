/*
 * Serializable record of one payment: platform and game order numbers, product id, push info,
 * custom data, server id and success flag. The string fields start empty rather than null,
 * serverId starts at 0 and paySuccess starts false. As a result, a new object returns no nulls
 * until a setter is given one.
 */
package com.jaldara.sdk.records;

import java.io.Serializable;

public class YlPayInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class; changing it makes older serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 3950664833958700969L;
	private String platformOrderNO = "";
	private String gameOrderNO = "";
	private String productId = "";
	private String pushInfo = "";
	private String custom = "";
	private int serverId = 0;
	private boolean paySuccess = false;

	public String getPlatformOrderNO() {
		return platformOrderNO;
	}

	public void setPlatformOrderNO(String platformOrderNO) {
		this.platformOrderNO = platformOrderNO;
	}

	public String getGameOrderNO() {
		return gameOrderNO;
	}

	public void setGameOrderNO(String gameOrderNO) {
		this.gameOrderNO = gameOrderNO;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPushInfo() {
		return pushInfo;
	}

	public void setPushInfo(String pushInfo) {
		this.pushInfo = pushInfo;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public boolean isPaySuccess() {
		return paySuccess;
	}

	public void setPaySuccess(boolean paySuccess) {
		this.paySuccess = paySuccess;
	}

}
