/*
 * The outer class has no fields of its own and only serves as a namespace for the nested DataBean,
 * referred to as MyRedEnvelopeListEntity.DataBean. DataBean is a mutable record of thirteen
 * strings.
 */
package com.selroria.baseapp.czl.bean;

/** 我的红包 */
public class MyRedEnvelopeListEntity {

	/**
	 * Static, so a DataBean can be created without any outer instance.
	 */
	public static class DataBean {
		private String id;
		private String type;
		private String typename;
		/**
		 * A String here, while RedXqModel keeps its status as an int, so values from the two types
		 * need conversion before they can be compared.
		 */
		private String status;
		private String lstatus;
		private String statusname;
		private String sname;
		private String msg;
		/**
		 * money, qty and useqty are held as text, and nothing here parses them or relates one to
		 * another.
		 */
		private String money;
		private String qty;
		private String useqty;
		private String add_time;
		private String end_time;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setTypename(String typename) {
			this.typename = typename;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setLstatus(String lstatus) {
			this.lstatus = lstatus;
		}

		public void setStatusname(String statusname) {
			this.statusname = statusname;
		}

		public String getSname() {
			return sname;
		}

		public void setSname(String sname) {
			this.sname = sname;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public void setQty(String qty) {
			this.qty = qty;
		}

		public void setUseqty(String useqty) {
			this.useqty = useqty;
		}

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}
	}
}
