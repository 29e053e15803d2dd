/*
 * Wraps a list of car versions, each an id and title string, read-only.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 车型版本 */
public class CarverModel {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String id;
		private String title;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}
	}
}
