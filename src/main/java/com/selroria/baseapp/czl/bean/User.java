/*
 * Plain data holder for a user record: values come in through the nine-argument constructor or the
 * setters and go out through the getters, with no logic between them. Because it implements
 * Serializable, a whole User can be put into an Intent extra or a Bundle.
 */
package com.selroria.baseapp.czl.bean;

import java.io.Serializable;

/** 用户（好友、群也借用它）；登录用户存于本地库（FinalDb） */
public class User implements Serializable {
	/**
	 * Numeric local key, separate from the string uid; the nine-argument constructor does not set
	 * it, so it stays 0 until setId is called.
	 */
	private int id;
	private String uid;
	private String account;
	private String phone;
	private String nickname;
	private String portrait;
	/**
	 * gender, areaid and age are kept as strings exactly as supplied, with no parsing or range
	 * check.
	 */
	private String gender;
	private String areaid;
	private String age;
	private String areaname;

	/**
	 * Leaves every String field null and id 0; callers fill the object afterwards through the
	 * setters.
	 */
	public User() {
	}

	public User(String uid, String account, String phone, String nickname, String portrait, String gender, String areaid, String age, String areaname) {
		this.uid = uid;
		this.account = account;
		this.phone = phone;
		this.nickname = nickname;
		this.portrait = portrait;
		this.gender = gender;
		this.areaid = areaid;
		this.age = age;
		this.areaname = areaname;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPhone() {
		return phone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
}
