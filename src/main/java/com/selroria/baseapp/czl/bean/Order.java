/*
 * Mutable record of four strings for one customer order entry. Setters store values as given, and
 * createtime stays text, so sorting by time requires parsing it first.
 */
package com.selroria.baseapp.czl.bean;

/** 商户的客户订单 */
public class Order {
	private String userName;
	private String userPhone;
	private String portrait;
	private String createtime;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
