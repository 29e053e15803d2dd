/*
 * Mutable post record made of thirteen String fields plus three lists: two of strings and one of
 * Pinglun comments. Setters store the passed list references directly, so if a caller keeps a list
 * and edits it later, this record changes too. Counts such as viewtimes, praise and number_pinglun
 * are plain text and are never derived from the lists.
 */
package com.selroria.baseapp.czl.bean;

import java.util.ArrayList;

/** 快报/跟团 */
public class Kuaibao {
	private String id;
	private String uid;
	private String title;
	private String typename;
	private String add_time;
	private String viewtimes;
	private String nickname;
	private String portrait;
	private String intro;
	private String img;
	private String thumbnail;
	private String praise;
	/**
	 * Not tied to pingluns: setting the comment list leaves this count unchanged, so the two can
	 * disagree until both are set.
	 */
	private String number_pinglun;
	/**
	 * bimgs and simgs are independent lists, and nothing here requires them to have equal lengths
	 * or a matching order.
	 */
	private ArrayList<String> bimgs;
	private ArrayList<String> simgs;
	/**
	 * Holds Pinglun objects, which are Serializable, though this class itself is not.
	 */
	private ArrayList<Pinglun> pingluns;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getViewtimes() {
		return viewtimes;
	}

	public void setViewtimes(String viewtimes) {
		this.viewtimes = viewtimes;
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

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getNumber_pinglun() {
		return number_pinglun;
	}

	public void setNumber_pinglun(String number_pinglun) {
		this.number_pinglun = number_pinglun;
	}

	public ArrayList<String> getBimgs() {
		return bimgs;
	}

	/**
	 * Stores the given reference as is; passing null makes getBimgs return null.
	 */
	public void setBimgs(ArrayList<String> bimgs) {
		this.bimgs = bimgs;
	}

	public ArrayList<String> getSimgs() {
		return simgs;
	}

	public void setSimgs(ArrayList<String> simgs) {
		this.simgs = simgs;
	}

	public ArrayList<Pinglun> getPingluns() {
		return pingluns;
	}

	public void setPingluns(ArrayList<Pinglun> pingluns) {
		this.pingluns = pingluns;
	}
}
