/*
 * Read-only hotel order detail whose top-level key is hotel, not data; all six nested fields are
 * strings, including gstarr and gstdep, which are stored as given without parsing.
 */
package com.selroria.baseapp.czl.bean;

/** 酒店订单详情 */
public class MyOradelThreeModel {
	private HotelBean hotel;

	public HotelBean getHotel() {
		return hotel;
	}

	public static class HotelBean {
		private String hotelname;
		private String checkcode;
		private String gstarr;
		private String gstdep;
		private String hoteltel;
		private String qr;

		public String getHotelname() {
			return hotelname;
		}

		public String getCheckcode() {
			return checkcode;
		}

		public String getGstarr() {
			return gstarr;
		}

		public String getGstdep() {
			return gstdep;
		}

		public String getHoteltel() {
			return hoteltel;
		}

		public String getQr() {
			return qr;
		}
	}
}
