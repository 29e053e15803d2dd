/*
 * Serializable holder for a place name and address with plain getters and setters, so it can be
 * put into an Intent or Bundle.
 */
package com.selroria.baseapp.czl.bean;

import java.io.Serializable;

/** 周边地点（名称、地址） */
public class AddressInfo implements Serializable {
	private String name;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
