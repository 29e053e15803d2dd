/*
 * Read-only payment result holding an int status and an order object; getOrder can return null, so
 * check it before reading getOrdersn.
 */
package com.selroria.baseapp.czl.bean;

/** 充值下单结果 */
public class PayMentModel {
	private int status;
	private OrderBean order;

	public int getStatus() {
		return status;
	}

	public OrderBean getOrder() {
		return order;
	}

	public static class OrderBean {
		private String ordersn;

		public String getOrdersn() {
			return ordersn;
		}
	}
}
