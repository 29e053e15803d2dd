/*
 * Nests three option groups, carver, carsales and carpurpose, each a TabBean with a list of
 * name/code pairs, so one ItemsBean type serves all three.
 */
package com.selroria.baseapp.czl.bean;

import java.util.List;

/** 写口碑的选项：车型版本、经销商、用途 */
public class CartabsModel {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private TabBean carver;
		private TabBean carsales;
		private TabBean carpurpose;

		public TabBean getCarver() {
			return carver;
		}

		public TabBean getCarsales() {
			return carsales;
		}

		public TabBean getCarpurpose() {
			return carpurpose;
		}
	}

	/**
	 * Shared by all three groups; items stays null when the source has no list for a group.
	 */
	public static class TabBean {
		private List<ItemsBean> items;

		public List<ItemsBean> getItems() {
			return items;
		}
	}

	public static class ItemsBean {
		private String name;
		private String code;

		public String getName() {
			return name;
		}

		public String getCode() {
			return code;
		}
	}
}
