/*
 * Mutable sign-up record of five strings. people is kept as text, so a headcount needs parsing,
 * and tel and add_time are stored as given without any format check.
 */
package com.selroria.baseapp.czl.bean;

/** 报名 */
public class Register {
	private String gstname;
	private String tel;
	private String memo;
	private String people;
	private String add_time;

	public String getGstname() {
		return gstname;
	}

	public void setGstname(String gstname) {
		this.gstname = gstname;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPeople() {
		return people;
	}

	public void setPeople(String people) {
		this.people = people;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
