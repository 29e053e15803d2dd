/*
 * Holds one car model's word-of-mouth response: data wraps a list of attribute strings and a list
 * of ReputationBean reviews, each review carrying reviewer, price, mileage, purchase place and
 * text fields. There are no setters or constructors, so the private fields can only be filled by
 * reflection, such as a JSON mapper whose keys match the field names.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 车型口碑 */
public class WordOfMouthModel {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<String> attribute;
		private List<ReputationBean> reputation;

		public List<String> getAttribute() {
			return attribute;
		}

		public List<ReputationBean> getReputation() {
			return reputation;
		}

		public static class ReputationBean {
			private String id;
			private String nickname;
			private String portrait;
			private String add_time;
			/**
			 * Any field missing from the input stays null, and numbers such as price or viewtimes
			 * arrive as strings, so callers parse them themselves.
			 */
			private String price;
			private String mileage;
			private String buyaddress;
			private String satisfaction;
			private String discontent;
			private String viewtimes;
			private String praise;

			public String getId() {
				return id;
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

			public String getPrice() {
				return price;
			}

			public String getMileage() {
				return mileage;
			}

			public String getBuyaddress() {
				return buyaddress;
			}

			public String getSatisfaction() {
				return satisfaction;
			}

			public String getDiscontent() {
				return discontent;
			}

			public String getViewtimes() {
				return viewtimes;
			}

			public String getPraise() {
				return praise;
			}
		}
	}
}
