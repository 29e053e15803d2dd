/*
 * Read-only detail response with two top-level objects, club and lines, rather than a single data
 * wrapper. lines carries route text, two string lists, and a comment object whose list elements
 * are Pinglun subclasses.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 车友会路线详情 */
public class LineDetailsModel {
	private ClubBean club;
	private LinesBean lines;

	public ClubBean getClub() {
		return club;
	}

	public LinesBean getLines() {
		return lines;
	}

	public static class ClubBean {
		private String name;
		private String type;
		private String img;

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public String getImg() {
			return img;
		}
	}

	public static class LinesBean {
		private String id;
		private String title;
		/**
		 * price and days are text, so any arithmetic on them needs parsing.
		 */
		private String price;
		private String rendezvous;
		private String destination;
		private String days;
		private String costmemo;
		private String morememo;
		private List<String> img;
		private List<String> started;
		private CommentBean comment;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getPrice() {
			return price;
		}

		public String getRendezvous() {
			return rendezvous;
		}

		public String getDestination() {
			return destination;
		}

		public String getDays() {
			return days;
		}

		public String getCostmemo() {
			return costmemo;
		}

		public String getMorememo() {
			return morememo;
		}

		public List<String> getImg() {
			return img;
		}

		public List<String> getStarted() {
			return started;
		}

		public CommentBean getComment() {
			return comment;
		}

		/**
		 * Reaching the comment entries takes getLines(), getComment() and getList(), and each can
		 * return null if its part was not filled.
		 */
		public static class CommentBean {
			/**
			 * The elements inherit Pinglun's Serializable marker and all of its accessors.
			 */
			private List<ListBean> list;

			public List<ListBean> getList() {
				return list;
			}

			/** 一条评论，字段同 {@link Pinglun} */
			public static class ListBean extends Pinglun {
			}
		}
	}
}
