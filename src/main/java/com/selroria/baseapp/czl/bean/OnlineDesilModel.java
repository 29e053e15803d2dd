/*
 * Read-only order result whose data is a list, unlike the single data object in HotelReservModel.
 * Each entry's wxresult is flat and uses underscore names such as nonce_str and prepay_id, so its
 * layout does not match the nested pay object in HotelReservModel.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 门票下单结果 */
public class OnlineDesilModel {
	private List<DataBean> data;

	/**
	 * Callers reading data.get(0) must first check that the list is non-null and non-empty.
	 */
	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String service;
		private String ordersn;
		private String money;
		private String aliresult;
		private WxresultBean wxresult;

		public String getService() {
			return service;
		}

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

		public static class WxresultBean {
			private String appid;
			private String nonce_str;
			private String sign;
			private String prepay_id;
			private String mch_id;

			public String getAppid() {
				return appid;
			}

			public String getNonce_str() {
				return nonce_str;
			}

			public String getSign() {
				return sign;
			}

			public String getPrepay_id() {
				return prepay_id;
			}

			public String getMch_id() {
				return mch_id;
			}
		}
	}
}
