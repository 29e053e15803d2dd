/*
 * Read-only list of name and content string pairs; with no setters, entries are filled only
 * reflectively.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 酒店须知 */
public class HotelNoticeModel {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String name;
		private String content;

		public String getName() {
			return name;
		}

		public String getContent() {
			return content;
		}
	}
}
