/*
 * Wraps one entry in a list of payment choices. An entry is either a concrete YlPayExtend with its
 * config tag, or a "more" placeholder built by the no-argument constructor. Its flags mark the
 * default selection and methods that cannot be used.
 */
package com.jaldara.sdk.records;

/**
 * @ClassName: YlPaymentExtendInfo
 * @Description: 记录用户选择的支付方式，还是默认操作
 */
public class YlPaymentExtendInfo {

	private String payTag; // 配置TAG
	private YlPayExtend extend;
	private boolean isUsed = false; // 当前是默认选中
	private boolean isMore = false; // 当前是否属于更多
	private boolean isCanNotUseIt = false; // 是否不能使用
	// 排序编号
	private int sortNumber;

	// 更多
	public YlPaymentExtendInfo() {
		// This constructor leaves payTag and extend null, so callers should check isMore before
		// using getExtend.
		this.isMore = true;
	}

	// 可用
	public YlPaymentExtendInfo(String payTag, YlPayExtend extend) {
		this.payTag = payTag;
		this.extend = extend;
		// These two assignments repeat the field defaults (false and 0), so the result is the same
		// without them.
		this.isMore = false;
		this.sortNumber = 0;
	}

	public String getPayTag() {
		return payTag;
	}

	public void setPayTag(String payTag) {
		this.payTag = payTag;
	}

	public YlPayExtend getExtend() {
		return extend;
	}

	public void setExtend(YlPayExtend extend) {
		this.extend = extend;
	}

	public boolean isUsed() {
		return isUsed;
	}

	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}

	public boolean isMore() {
		return isMore;
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

	public int getSortNumber() {
		return sortNumber;
	}

	public void setSortNumber(int sortNumber) {
		this.sortNumber = sortNumber;
	}

	public boolean isCanNotUseIt() {
		return isCanNotUseIt;
	}

	public void setCanNotUseIt(boolean isCanNotUseIt) {
		this.isCanNotUseIt = isCanNotUseIt;
	}

}
