/*
 * Read-only list of withdrawal entries, each holding status, charge and time strings; charge stays
 * text, so totals need parsing.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 提现记录 */
public class MyRedEnvelopeWithdrawalsEntity {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String cashstatus;
		private String charge;
		private String add_time;

		public String getCashstatus() {
			return cashstatus;
		}

		public String getCharge() {
			return charge;
		}

		public String getAdd_time() {
			return add_time;
		}
	}
}
