/*
 * Stores one product: its platform id, its Chinese and English names, and its prices in CNY and
 * USD, all kept as strings.
 */
package com.jaldara.sdk.records;

public class YlProductInfo {
	private String product_id; // 商品平台的ID
	private String product_name_cn; // 商品中文名称
	private String product_name_en; // 商品英文名称
	/**
	 * Both prices stay strings and are never parsed here, so their format and any rounding are
	 * whatever the caller supplies.
	 */
	private String product_price_cny; // 商品的RMB价格
	private String product_price_usd; // 商品的USD价格

	/**
	 * All five parameters are strings in the order id, Chinese name, English name, CNY price, USD
	 * price. Swapping two of them, such as the two prices, still compiles and stores the wrong
	 * values.
	 */
	public YlProductInfo(String product_id, String product_name_cn,
			String product_name_en, String product_price_cny,
			String product_price_usd) {
		this.product_id = product_id;
		this.product_name_cn = product_name_cn;
		this.product_name_en = product_name_en;
		this.product_price_cny = product_price_cny;
		this.product_price_usd = product_price_usd;
	}

	public String getProductId() {
		return product_id;
	}

	public void setProductId(String product_id) {
		this.product_id = product_id;
	}

	public String getProductNameCn() {
		return product_name_cn;
	}

	public void setProductNameCn(String product_name_cn) {
		this.product_name_cn = product_name_cn;
	}

	public String getProductNameEn() {
		return product_name_en;
	}

	public void setProductNameEn(String product_name_en) {
		this.product_name_en = product_name_en;
	}

	public String getProductPriceCny() {
		return product_price_cny;
	}

	public void setProductPriceCny(String product_price_cny) {
		this.product_price_cny = product_price_cny;
	}

	public String getProductPriceUsd() {
		return product_price_usd;
	}

	public void setProductPriceUsd(String product_price_usd) {
		this.product_price_usd = product_price_usd;
	}
}
