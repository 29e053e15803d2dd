/*
 * Wraps a list of car entries, each with id, title, name, add_time, viewtimes and img. All are
 * strings, so times and counts arrive unparsed. The list stays null unless it is filled.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 评车车型列表 */
public class CarListModel {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String id;
		private String title;
		private String name;
		private String add_time;
		private String viewtimes;
		private String img;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getName() {
			return name;
		}

		public String getAdd_time() {
			return add_time;
		}

		public String getViewtimes() {
			return viewtimes;
		}

		public String getImg() {
			return img;
		}
	}
}
