/*
 * Mutable prize record made entirely of strings; dates, points cost, total and charge are all kept
 * as text with no parsing.
 */
package com.selroria.baseapp.czl.bean;

/** 积分奖品（抽奖、兑换） */
public class Luck {
	private String id;
	private String name;
	private String img;
	/**
	 * sdate and edate are stored as given, and nothing checks their format or their order, so any
	 * date-window check must parse them first.
	 */
	private String sdate;
	private String edate;
	private String jifen;
	private String total;
	private String charge;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSdate() {
		return sdate;
	}

	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	public String getEdate() {
		return edate;
	}

	public void setEdate(String edate) {
		this.edate = edate;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}
}
