/*
 * Read-only tree for a facilities response: a single data object carries a name, info, an image
 * list and an icons object that splits icon entries into four lists. There are no setters or
 * constructors, so the fields can only be filled reflectively, as a JSON library does.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 酒店设施 */
public class HoteFacilitiesModel {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String name;
		private String info;
		private List<String> imgs;
		private IconsBean icons;

		public String getName() {
			return name;
		}

		public String getInfo() {
			return info;
		}

		/**
		 * Returns the stored list itself, so edits made by one caller are seen by every later
		 * caller.
		 */
		public List<String> getImgs() {
			return imgs;
		}

		public IconsBean getIcons() {
			return icons;
		}

		public static class IconsBean {
			private List<BaseBean> base;
			private List<BusinessBean> business;
			private List<ServiceBean> service;
			private List<EntertainmentBean> entertainment;

			public List<BaseBean> getBase() {
				return base;
			}

			public List<BusinessBean> getBusiness() {
				return business;
			}

			public List<ServiceBean> getService() {
				return service;
			}

			public List<EntertainmentBean> getEntertainment() {
				return entertainment;
			}

			public static class BaseBean {
				private String icons;
				private String title;

				public String getIcons() {
					return icons;
				}

				public String getTitle() {
					return title;
				}
			}

			/**
			 * These subclasses add no fields, so an element of any of the four lists holds the
			 * same icons and title pair as BaseBean.
			 */
			public static class BusinessBean extends BaseBean {
			}

			public static class ServiceBean extends BaseBean {
			}

			public static class EntertainmentBean extends BaseBean {
			}
		}
	}
}
