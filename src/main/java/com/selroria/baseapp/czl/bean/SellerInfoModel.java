/*
 * Read-only wrapper whose seller object holds one sellerid string; getSeller may return null.
 */
package com.selroria.baseapp.czl.bean;

/** 商户信息 */
public class SellerInfoModel {
	private SellerBean seller;

	public SellerBean getSeller() {
		return seller;
	}

	public static class SellerBean {
		private String sellerid;

		public String getSellerid() {
			return sellerid;
		}
	}
}
