/*
 * Mutable record of one int id and four strings, read and written through plain getter and setter
 * pairs with no checks, so null or empty values pass through unchanged.
 */
package com.selroria.baseapp.czl.bean;

/** 启动活动图，存于本地库（FinalDb） */
public class HomePic {
	/**
	 * Primitive int, so an instance that was never given an id reads back as 0.
	 */
	private int id;
	private String cid;
	private String pic;
	private String addtime;
	private String endtime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
