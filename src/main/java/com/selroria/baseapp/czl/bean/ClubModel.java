/*
 * Holds a club record (name, type, contact fields, image, view count) and its lines. Each line
 * carries its own images, praise value and a comment block with a total and a list of comments.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 车友会与其路线 */
public class ClubModel {
	private ClubBean club;
	private List<LinesBean> lines;

	public ClubBean getClub() {
		return club;
	}

	public List<LinesBean> getLines() {
		return lines;
	}

	public static class ClubBean {
		private String id;
		private String name;
		private String type;
		private String viewtimes;
		private String tel;
		private String address;
		private String qq;
		private String wxname;
		private String img;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public String getViewtimes() {
			return viewtimes;
		}

		public String getTel() {
			return tel;
		}

		public String getAddress() {
			return address;
		}

		public String getQq() {
			return qq;
		}

		public String getWxname() {
			return wxname;
		}

		public String getImg() {
			return img;
		}
	}

	public static class LinesBean {
		private String id;
		private String title;
		private String content;
		private String praise;
		/**
		 * A list of images, unlike the single img string on ClubBean.
		 */
		private List<String> img;
		private CommentBean comment;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getPraise() {
			return praise;
		}

		/**
		 * setPraise and setTotal are the only setters in this model, letting a line's praise value
		 * and comment total be updated in place.
		 */
		public void setPraise(String praise) {
			this.praise = praise;
		}

		public List<String> getImg() {
			return img;
		}

		public CommentBean getComment() {
			return comment;
		}

		public static class CommentBean {
			private String total;
			private List<ListBean> list;

			public String getTotal() {
				return total;
			}

			public void setTotal(String total) {
				this.total = total;
			}

			public List<ListBean> getList() {
				return list;
			}

			/** 一条评论，字段同 {@link Pinglun} */
			public static class ListBean extends Pinglun {
			}
		}
	}
}
