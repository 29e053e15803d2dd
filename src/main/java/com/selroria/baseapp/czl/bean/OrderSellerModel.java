/*
 * Read-only list of order entries, each with id, type, title, intro and date strings; type is
 * text, so callers branch on its string value.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 订单列表 */
public class OrderSellerModel {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String id;
		private String type;
		private String title;
		private String intro;
		private String date;

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getTitle() {
			return title;
		}

		public String getIntro() {
			return intro;
		}

		public String getDate() {
			return date;
		}
	}
}
