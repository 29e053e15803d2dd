/*
 * Holds one int count, which reads as 0 when it was never filled.
 */
package com.selroria.baseapp.czl.bean;

/** 新红包个数 */
public class NewCashListModel {
	private int count;

	public int getCount() {
		return count;
	}
}
