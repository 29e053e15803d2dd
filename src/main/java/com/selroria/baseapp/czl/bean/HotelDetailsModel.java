/*
 * Read-only tree for a hotel detail response: one data object holds text fields, an image list, a
 * list of title and icons pairs, and a list of rooms. Every scalar is a String except each room's
 * rmcount, which is an int. With no setters, the fields are filled only reflectively.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 酒店详情 */
public class HotelDetailsModel {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String name;
		private String address;
		/**
		 * Held as text, so any numeric use requires parsing.
		 */
		private String star;
		private String bd;
		private String ed;
		private String note;
		private String tel;
		private String p_x;
		private String p_y;
		private List<String> imgs;
		private List<IconsBean> icons;
		private List<RoomBean> room;

		public String getName() {
			return name;
		}

		public String getAddress() {
			return address;
		}

		public String getStar() {
			return star;
		}

		public String getBd() {
			return bd;
		}

		public String getEd() {
			return ed;
		}

		public String getNote() {
			return note;
		}

		public String getTel() {
			return tel;
		}

		public String getP_x() {
			return p_x;
		}

		public String getP_y() {
			return p_y;
		}

		public List<String> getImgs() {
			return imgs;
		}

		public List<IconsBean> getIcons() {
			return icons;
		}

		public List<RoomBean> getRoom() {
			return room;
		}

		/**
		 * Has the same two fields as the facilities model's BaseBean, but it is a separate type,
		 * so the two are not interchangeable.
		 */
		public static class IconsBean {
			private String title;
			private String icons;

			public String getTitle() {
				return title;
			}

			public String getIcons() {
				return icons;
			}
		}

		public static class RoomBean {
			private String id;
			private String img;
			private String name;
			private String intro;
			private String newprice;
			/**
			 * Primitive int, so a room whose count was never filled reads as 0 and cannot be told
			 * apart from an explicit 0.
			 */
			private int rmcount;
			private String bcancel;
			private String bcancelmemo;

			public String getId() {
				return id;
			}

			public String getImg() {
				return img;
			}

			public String getName() {
				return name;
			}

			public String getIntro() {
				return intro;
			}

			public String getNewprice() {
				return newprice;
			}

			public int getRmcount() {
				return rmcount;
			}

			public String getBcancel() {
				return bcancel;
			}

			public String getBcancelmemo() {
				return bcancelmemo;
			}
		}
	}
}
