/*
 * Read-only list response for hotels; each entry holds an id, an image, a name, sales text, an int
 * price, a nested comment object and range text.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 酒店列表 */
public class HotelModel {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String id;
		private String img;
		private String name;
		private String sales;
		private int price;
		/**
		 * May be null when not filled, so check getComment() for null before calling getCount() on
		 * it.
		 */
		private CommentBean comment;
		private String range;

		public String getId() {
			return id;
		}

		public String getImg() {
			return img;
		}

		public String getName() {
			return name;
		}

		public String getSales() {
			return sales;
		}

		public int getPrice() {
			return price;
		}

		public CommentBean getComment() {
			return comment;
		}

		public String getRange() {
			return range;
		}

		public static class CommentBean {
			private int count;

			public int getCount() {
				return count;
			}
		}
	}
}
