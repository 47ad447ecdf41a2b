/*
 * Describes one payment method: its title, logo, a pmid that YlPayType.getPayExtend matches on, a
 * JSON string of extra parameters, and per-payment limits with a hide flag. It is a plain mutable
 * holder whose constructor takes all seven values.
 */
package com.jaldara.sdk.records;

/**
 * @ClassName: YlPayExtend
 * @Description: 金鹿支付方式拓展实体类
 */

public class YlPayExtend {
	private String title; // 支付方式名称
	private String logo; // 支付方式Logo图片地址
	/**
	 * YlPayType.getPayExtend calls equals on this value, so it must not be null if the method's
	 * list is searched.
	 */
	private String pmid; // 金鹿支付平台记录的ID
	private String extend; // json字符串,用来存放支付方式个性化参数
	private int pay_limit_max; // 单笔支付限额(元)
	private int pay_limit_min; // 最低支付限额(元)
	/**
	 * Held as an int rather than a boolean; this class never interprets its value.
	 */
	private int pay_limit_hide; // 是否不显示

	// 设置是否不显示
	public void setPayLimitHide(int pay_limit_hide) {
		this.pay_limit_hide = pay_limit_hide;
	}

	/**
	 * The limits come in the order max, then min, then hide, and are stored as given with no check
	 * that min is at most max.
	 */
	public YlPayExtend(String title, String logo, String pmid, String extend,
			int pay_limit_max, int pay_limit_min, int pay_limit_hide) {
		this.title = title;
		this.logo = logo;
		this.pmid = pmid;
		this.extend = extend;
		this.pay_limit_hide = pay_limit_hide;
		this.pay_limit_max = pay_limit_max;
		this.pay_limit_min = pay_limit_min;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPmid() {
		return pmid;
	}

	public void setPmid(String pmid) {
		this.pmid = pmid;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public int getPayLimitMax() {
		return pay_limit_max;
	}

	public void setPayLimitMax(int pay_limit_max) {
		this.pay_limit_max = pay_limit_max;
	}

	public int getPayLimitMin() {
		return pay_limit_min;
	}

	public void setPayLimitMin(int pay_limit_min) {
		this.pay_limit_min = pay_limit_min;
	}

	public int getPayLimitHide() {
		return pay_limit_hide;
	}

}
