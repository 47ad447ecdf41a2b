/*
 * Pairs the preferred payment type with the name for the remaining methods; the constructor sets
 * both values and setters can change them.
 */
package com.jaldara.sdk.records;

/**
 * @ClassName: YlPayPapular
 * @Description: 金鹿支付方式名称
 */
public class YlPayPapular {
	private String popular; // 首选支付方式类型
	private String more; // 更多支付方式名称

	public YlPayPapular(String popular, String more) {
		this.popular = popular;
		this.more = more;
	}

	public String getPopular() {
		return popular;
	}

	public void setPopular(String popular) {
		this.popular = popular;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}
}
