/*
 * Read-only pending-order detail made of one data object of twelve strings. price, count and money
 * are each stored as received, and the class derives none of them from the others, so any relation
 * among them holds only if the source keeps it.
 */
package com.selroria.baseapp.czl.bean;

/** 待付门票订单 */
public class OnlineBookingMode2 {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String tid;
		private String ticketname;
		private String price;
		private String money;
		private String count;
		private String date;
		private String gstname;
		private String tel;
		/**
		 * bcancel is text, not a boolean, so callers must compare its string value.
		 */
		private String bcancel;
		private String cancelmemo;
		private String costincludes;
		private String add_time;

		public String getTid() {
			return tid;
		}

		public String getTicketname() {
			return ticketname;
		}

		public String getPrice() {
			return price;
		}

		public String getMoney() {
			return money;
		}

		public String getCount() {
			return count;
		}

		public String getDate() {
			return date;
		}

		public String getGstname() {
			return gstname;
		}

		public String getTel() {
			return tel;
		}

		public String getBcancel() {
			return bcancel;
		}

		public String getCancelmemo() {
			return cancelmemo;
		}

		public String getCostincludes() {
			return costincludes;
		}

		public String getAdd_time() {
			return add_time;
		}
	}
}
