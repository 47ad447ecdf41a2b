/*
 * Holds whether the floating button is shown. The JSON constructor reads this value from the
 * "float_btn" key through JSONUtils, while the empty constructor leaves it false.
 */
package com.jaldara.sdk.records;

import com.jaldara.sdk.utils.JSONUtils;

import org.json.JSONObject;

/**
 * @ClassName: YlSdkConfigInfo
 * @Description: YL SDK的配置信息
 */
public class YlSdkConfigInfo {
	private boolean isShowFloatBtn; // 是否显示悬浮图标

	public boolean isShowFloatBtn() {
		return isShowFloatBtn;
	}

	public void setShowFloatBtn(boolean isShowFloatBtn) {
		this.isShowFloatBtn = isShowFloatBtn;
	}

	public YlSdkConfigInfo() {
	}

	public YlSdkConfigInfo(JSONObject jsonObject) {
		this.isShowFloatBtn = JSONUtils.getBoolean(jsonObject, "float_btn");
	}

}
