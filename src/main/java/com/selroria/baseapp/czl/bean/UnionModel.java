/*
 * Read-only list of club entries, each holding six strings with no setters.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 车友会列表 */
public class UnionModel {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String id;
		private String name;
		private String type;
		private String img;
		private String updata_time;
		/**
		 * Text, not a number, so ordering entries by it needs parsing.
		 */
		private String viewtimes;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public String getImg() {
			return img;
		}

		public String getUpdata_time() {
			return updata_time;
		}

		public String getViewtimes() {
			return viewtimes;
		}
	}
}
