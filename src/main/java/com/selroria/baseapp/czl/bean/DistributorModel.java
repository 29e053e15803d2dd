/*
 * Lists distributors, each with id, type, title, address and tel as read-only strings plus a check
 * flag.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 经销商 */
public class DistributorModel {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String id;
		private String type;
		private String title;
		private String address;
		private String tel;
		/**
		 * check defaults to false and is the one field with a setter, so a list can mark entries
		 * as picked without touching the rest.
		 */
		private boolean check;

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getTitle() {
			return title;
		}

		public String getAddress() {
			return address;
		}

		public String getTel() {
			return tel;
		}

		public boolean isCheck() {
			return check;
		}

		public void setCheck(boolean check) {
			this.check = check;
		}
	}
}
