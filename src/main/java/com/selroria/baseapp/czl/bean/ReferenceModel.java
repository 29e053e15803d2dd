/*
 * Read-only list of quote entries, each with title, minprice and price strings; the prices are
 * text, and nothing here compares them.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 经销商报价 */
public class ReferenceModel {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String title;
		private String minprice;
		private String price;

		public String getTitle() {
			return title;
		}

		public String getMinprice() {
			return minprice;
		}

		public String getPrice() {
			return price;
		}
	}
}
