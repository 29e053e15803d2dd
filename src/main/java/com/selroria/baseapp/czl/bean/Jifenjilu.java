/*
 * Mutable record of three strings; points is kept as text, so totals or comparisons require
 * parsing each value first.
 */
package com.selroria.baseapp.czl.bean;

/** 积分记录 */
public class Jifenjilu {
	private String cname;
	private String creatday;
	private String points;

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCreatday() {
		return creatday;
	}

	public void setCreatday(String creatday) {
		this.creatday = creatday;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}
}
