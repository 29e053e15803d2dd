/*
 * Read-only result of a hotel order: an int status, a message, and a data object holding an order
 * number, money text, an aliresult string and a nested wxresult that in turn holds a pay object.
 */
package com.selroria.baseapp.czl.bean;

/** 酒店下单结果 */
public class HotelReservModel {
	private int status;
	private String msg;
	private DataBean data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String ordersn;
		private String money;
		private String aliresult;
		private WxresultBean wxresult;

		public String getOrdersn() {
			return ordersn;
		}

		public String getMoney() {
			return money;
		}

		public String getAliresult() {
			return aliresult;
		}

		public WxresultBean getWxresult() {
			return wxresult;
		}

		/**
		 * Reaching the pay fields takes three hops, getData(), getWxresult() and getPay(), and any
		 * of them can return null if its part was not filled.
		 */
		public static class WxresultBean {
			private PayBean pay;

			public PayBean getPay() {
				return pay;
			}

			public static class PayBean {
				private String appid;
				private String noncestr;
				private String prepayid;
				private String partnerid;

				public String getAppid() {
					return appid;
				}

				public String getNoncestr() {
					return noncestr;
				}

				public String getPrepayid() {
					return prepayid;
				}

				public String getPartnerid() {
					return partnerid;
				}
			}
		}
	}
}
