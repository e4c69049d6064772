/*
 * Holds one order's fields as a plain bean. Every field has a getter and setter that store and
 * return it unchanged, with no validation and no derived values.
 */
package com.minelor.spartanwar.utils.store;

import com.minelor.spartanwar.consts.PaymentChannel;

/**
 * One row of the order_info table.
 */
public class OrderInfo {
	/**
	 * The strings are null until set.
	 */
	private String orderId;
	private String itemId;
	private String userName;
	/**
	 * Starts as Unknown, so a new object never returns null here. The setter accepts any value,
	 * null included.
	 */
	private PaymentChannel paymentChannel = PaymentChannel.Unknown;
	private String itemName;
	private String serialNum;
	/**
	 * Both flags start false until a setter changes them.
	 */
	private boolean isSucceeded;
	/**
	 * Dates are kept as strings and never parsed, so their format is whatever the caller stores.
	 */
	private String createDate;
	private String closeDate;
	private boolean isClosed;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public PaymentChannel getPaymentChannel() {
		return paymentChannel;
	}

	public void setPaymentChannel(PaymentChannel paymentChannel) {
		this.paymentChannel = paymentChannel;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}

	public boolean isSucceeded() {
		return isSucceeded;
	}

	public void setSucceeded(boolean isSucceeded) {
		this.isSucceeded = isSucceeded;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCloseDate() {
		return closeDate;
	}

	public void setCloseDate(String closeDate) {
		this.closeDate = closeDate;
	}

	public boolean isClosed() {
		return isClosed;
	}

	public void setClosed(boolean isClosed) {
		this.isClosed = isClosed;
	}
}
