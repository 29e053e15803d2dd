/*
 * Mutable row holder for one list item, in which every field is a String except scores, which is
 * an int. Getters and setters pass values straight through without parsing or validation.
 * Numeric-looking values such as view counts, prices and range therefore stay text, and whoever
 * does arithmetic with them must parse them first.
 */
package com.selroria.baseapp.czl.bean;

/** 列表条目（文章、景点、商家、照片等） */
public class Hot {
	private String id;
	private String type;
	private String title;
	private String content;
	private String img;
	private String url;
	private String address;
	private String areaid;
	/**
	 * Kept as raw text; nothing here checks or converts its format.
	 */
	private String addTime;
	private String viewtimes;
	private String comment;
	private String zam;
	/**
	 * The two prices are independent strings, and the class never compares or relates them.
	 */
	private String oldPrice;
	private String newPrice;
	private String range;
	private String p_x;
	private String p_y;
	/**
	 * Unlike the other numeric-looking fields this is a primitive int, so it reads as 0 until set,
	 * and callers must pass a number they have already parsed.
	 */
	private int scores;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getViewtimes() {
		return viewtimes;
	}

	public void setViewtimes(String viewtimes) {
		this.viewtimes = viewtimes;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getZam() {
		return zam;
	}

	public void setZam(String zam) {
		this.zam = zam;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getP_x() {
		return p_x;
	}

	public void setP_x(String p_x) {
		this.p_x = p_x;
	}

	public String getP_y() {
		return p_y;
	}

	public void setP_y(String p_y) {
		this.p_y = p_y;
	}

	public void setScores(int scores) {
		this.scores = scores;
	}
}
