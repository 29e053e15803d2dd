/*
 * Holds a car model's base record (name, cover and gallery images, price bounds, comment and
 * praise values) and a list of articles. Each article has its author, content, images and
 * comments. All numeric-looking values are kept as strings.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 车型详情：基本信息与文章 */
public class CarsModel {
	private BaseBean base;
	private List<ArticleBean> article;

	public BaseBean getBase() {
		return base;
	}

	public List<ArticleBean> getArticle() {
		return article;
	}

	/**
	 * minprice and maxprice are separate strings; formatting them as a range is left to the
	 * caller.
	 */
	public static class BaseBean {
		private String name;
		private String img;
		private List<String> imgs;
		private String minprice;
		private String maxprice;
		private String comment;
		private String praise;

		public String getName() {
			return name;
		}

		public String getImg() {
			return img;
		}

		public List<String> getImgs() {
			return imgs;
		}

		public String getMinprice() {
			return minprice;
		}

		public String getMaxprice() {
			return maxprice;
		}

		public String getComment() {
			return comment;
		}

		public String getPraise() {
			return praise;
		}
	}

	public static class ArticleBean {
		private String aid;
		private String nickname;
		private String portrait;
		private String add_time;
		private String content;
		private String comment;
		private String zam;
		private List<String> imgs;
		private List<CommentsBean> comments;

		public String getAid() {
			return aid;
		}

		public String getNickname() {
			return nickname;
		}

		public String getPortrait() {
			return portrait;
		}

		public String getAdd_time() {
			return add_time;
		}

		public String getContent() {
			return content;
		}

		public String getComment() {
			return comment;
		}

		/**
		 * setComment and setZam are the only setters on ArticleBean, so an article's comment and
		 * zam values can be changed in place without reloading the model.
		 */
		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getZam() {
			return zam;
		}

		public void setZam(String zam) {
			this.zam = zam;
		}

		public List<String> getImgs() {
			return imgs;
		}

		public List<CommentsBean> getComments() {
			return comments;
		}

		/** 一条评论，字段同 {@link Pinglun} */
		public static class CommentsBean extends Pinglun {
		}
	}
}
