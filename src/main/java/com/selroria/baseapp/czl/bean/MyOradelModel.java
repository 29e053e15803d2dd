/*
 * Read-only order detail wrapped in one data object of strings. status is a String here, unlike
 * the int status in HotelReservModel, so compare it as text or parse it first; count also stays
 * text.
 */
package com.selroria.baseapp.czl.bean;

/** 门票订单详情 */
public class MyOradelModel {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String ticketname;
		private String count;
		private String checkcode;
		private String bookday;
		private String validityday;
		private String sellertel;
		private String status;
		private String qr;

		public String getTicketname() {
			return ticketname;
		}

		public String getCount() {
			return count;
		}

		public String getCheckcode() {
			return checkcode;
		}

		public String getBookday() {
			return bookday;
		}

		public String getValidityday() {
			return validityday;
		}

		public String getSellertel() {
			return sellertel;
		}

		public String getStatus() {
			return status;
		}

		public String getQr() {
			return qr;
		}
	}
}
