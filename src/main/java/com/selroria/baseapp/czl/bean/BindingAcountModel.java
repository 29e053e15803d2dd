/*
 * Holds a status code and a data object with bank account, bank name and memo strings; every
 * member is read-only.
 */
package com.selroria.baseapp.czl.bean;

/** 提现账户 */
public class BindingAcountModel {
	private int status;
	private DataBean data;

	public int getStatus() {
		return status;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String bankaccount;
		private String bankname;
		private String bankmemo;

		public String getBankaccount() {
			return bankaccount;
		}

		public String getBankname() {
			return bankname;
		}

		public String getBankmemo() {
			return bankmemo;
		}
	}
}
