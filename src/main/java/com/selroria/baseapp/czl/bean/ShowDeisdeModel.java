/*
 * TicketInfoBean sits two levels deep in static nesting; its five ticket strings are read-only,
 * while its checked flag starts false and can be set.
 */
package com.selroria.baseapp.czl.bean;

/** 景点详情的票组 */
public class ShowDeisdeModel {

	public static class TickGroupBean {

		public static class TicketInfoBean {
			private String id;
			private String name;
			/**
			 * Both prices are text, so any price difference needs parsing.
			 */
			private String new_price;
			private String old_price;
			private String bookend;
			private boolean checked;

			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}

			public String getNew_price() {
				return new_price;
			}

			public String getOld_price() {
				return old_price;
			}

			public String getBookend() {
				return bookend;
			}

			public void setChecked(boolean checked) {
				this.checked = checked;
			}
		}
	}
}
