/*
 * Wraps a plain list of province name strings under data.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 可发放红包的省份 */
public class CityListModel {
	private List<String> data;

	public List<String> getData() {
		return data;
	}
}
