/*
 * Read-only red-packet detail tree. data holds id, uid, money, msg and btn strings, an int status,
 * and a sender object; sender holds name, role and a service object of eight strings. status is
 * the only field with a setter, so it is the one value that can change after the object is filled.
 */
package com.selroria.baseapp.czl.bean;

/** 红包详情 */
public class RedXqModel {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String id;
		private String uid;
		private String money;
		private String msg;
		private String btn;
		/**
		 * Primitive int, so a missing status reads as 0; setStatus lets the holder update it in
		 * place.
		 */
		private int status;
		private SenderBean sender;

		public String getId() {
			return id;
		}

		public String getUid() {
			return uid;
		}

		public String getMoney() {
			return money;
		}

		public String getMsg() {
			return msg;
		}

		public String getBtn() {
			return btn;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public SenderBean getSender() {
			return sender;
		}

		public static class SenderBean {
			private String name;
			private String role;
			private ServiceBean service;

			public String getName() {
				return name;
			}

			public String getRole() {
				return role;
			}

			public ServiceBean getService() {
				return service;
			}

			public static class ServiceBean {
				private String id;
				/**
				 * img and image are separate, unlinked fields, and each is read through its own
				 * getter.
				 */
				private String img;
				private String url;
				private String image;
				private String text;
				private String title;
				private String range;
				private String areaid;

				public String getId() {
					return id;
				}

				public String getImg() {
					return img;
				}

				public String getUrl() {
					return url;
				}

				public String getImage() {
					return image;
				}

				public String getText() {
					return text;
				}

				public String getTitle() {
					return title;
				}

				public String getRange() {
					return range;
				}

				public String getAreaid() {
					return areaid;
				}
			}
		}
	}
}
