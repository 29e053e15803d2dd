/*
 * Wraps a data object with charge, payment and balance as strings. There are no setters or
 * constructors, so values come only from reflective deserialization.
 */
package com.selroria.baseapp.czl.bean;

/** 钱包余额 */
public class BalanceModel {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String charge;
		private String payment;
		private String balance;

		public String getCharge() {
			return charge;
		}

		public String getPayment() {
			return payment;
		}

		public String getBalance() {
			return balance;
		}
	}
}
