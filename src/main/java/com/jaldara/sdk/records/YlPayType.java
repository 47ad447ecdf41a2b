/*
 * Describes a payment plan: a config tag, a currency, a client id, three spare parameters, a list
 * of YlPayExtend payment methods and a preferred-methods string. Apart from getPayExtend, the
 * class only stores the values it is given. getPayExtend finds one method in the list by its pmid.
 */
package com.jaldara.sdk.records;

import java.util.ArrayList;

/**
 * @ClassName: YlPayType
 * @Description: 金鹿支付方案
 */
public class YlPayType {
	private String tag; // 配置TAG
	private String currency; // 币种
	private String client_id;
	private String other_params_1; // 备用参数1
	private String other_params_2; // 备用参数2
	private String other_params_3; // 备用参数3
	private ArrayList<YlPayExtend> pay_extends; // 支付方式集合
	private String papulars; // 首选支付方式列表

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getClientId() {
		return client_id;
	}

	public void setClientId(String clientId) {
		this.client_id = clientId;
	}

	public String getOtherParams1() {
		return other_params_1;
	}

	public void setOtherParams1(String otherParams1) {
		this.other_params_1 = otherParams1;
	}

	public String getOtherParams2() {
		return other_params_2;
	}

	public void setOtherParams2(String otherParams2) {
		this.other_params_2 = otherParams2;
	}

	public String getOtherParams3() {
		return other_params_3;
	}

	public void setOtherParams3(String otherParams3) {
		this.other_params_3 = otherParams3;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it also change this plan.
	 */
	public ArrayList<YlPayExtend> getPayExtends() {
		return pay_extends;
	}

	// 通过pmid,获取指定YlPayExtend信息
	public YlPayExtend getPayExtend(String pmid) {
		// A linear scan that needs pay_extends to be non-null. With duplicate pmids, the first
		// match in list order wins.
		for (int i = 0; i < pay_extends.size(); i++) {
			// equals is called on each element's pmid, so every stored pmid must be non-null. A
			// null argument never matches, because String.equals(null) returns false.
			if (pay_extends.get(i).getPmid().equals(pmid)) {
				return pay_extends.get(i);
			}
		}
		// Returned both for an empty list and when no pmid matches, so callers must check for
		// null.
		return null;
	}

	public void setPayExtends(ArrayList<YlPayExtend> payExtends) {
		this.pay_extends = payExtends;
	}

	public String getPapulars() {
		return papulars;
	}

	public void setPapulars(String papulars) {
		this.papulars = papulars;
	}

	public YlPayType(String tag, String currency, String client_id,
			String other_params_1, String other_params_2,
			String other_params_3, ArrayList<YlPayExtend> pay_extends,
			String papulars) {
		this.tag = tag;
		this.currency = currency;
		this.client_id = client_id;
		this.other_params_1 = other_params_1;
		this.other_params_2 = other_params_2;
		this.other_params_3 = other_params_3;
		// The list is stored by reference, so later changes to the caller's list show up through
		// getPayExtends and getPayExtend.
		this.pay_extends = pay_extends;
		this.papulars = papulars;
	}

}
