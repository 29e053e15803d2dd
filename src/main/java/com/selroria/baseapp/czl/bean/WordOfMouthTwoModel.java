/*
 * Holds the detail of one word-of-mouth review: data carries the car name, mileage, fuel use,
 * satisfaction and complaint texts, one text per aspect such as space, power and control, and a
 * list of image addresses. It has getters only, so its fields are filled by reflection and stay
 * null when absent.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 口碑详情 */
public class WordOfMouthTwoModel {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String carname;
		private String mileage;
		private String oilwear;
		private String feel;
		private String satisfaction;
		private String discontent;
		private String reason;
		private String space;
		private String power;
		private String control;
		private String oil;
		private String comfortable;
		private String appearance;
		private String interior;
		private String performance;
		/**
		 * Has no initial value, so it is null unless filled; check it before iterating.
		 */
		private List<String> imgs;

		public String getCarname() {
			return carname;
		}

		public String getMileage() {
			return mileage;
		}

		public String getOilwear() {
			return oilwear;
		}

		public String getFeel() {
			return feel;
		}

		public String getSatisfaction() {
			return satisfaction;
		}

		public String getDiscontent() {
			return discontent;
		}

		public String getReason() {
			return reason;
		}

		public String getSpace() {
			return space;
		}

		public String getPower() {
			return power;
		}

		public String getControl() {
			return control;
		}

		public String getOil() {
			return oil;
		}

		public String getComfortable() {
			return comfortable;
		}

		public String getAppearance() {
			return appearance;
		}

		public String getInterior() {
			return interior;
		}

		public String getPerformance() {
			return performance;
		}

		public List<String> getImgs() {
			return imgs;
		}
	}
}
