/*
 * Read-only list of wallet entries, each holding a type name, a message, money and a time as
 * strings; money is text, so any sum needs parsing.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 钱包明细 */
public class MoneyListModel {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String typename;
		private String msg;
		private String money;
		private String add_time;

		public String getTypename() {
			return typename;
		}

		public String getMsg() {
			return msg;
		}

		public String getMoney() {
			return money;
		}

		public String getAdd_time() {
			return add_time;
		}
	}
}
