/*
 * Plain record of an exchange or draw entry: id, cname, img, points, status and usetype, all
 * strings with getters and setters. status and usetype are not interpreted here, and points is
 * kept as text rather than a number.
 */
package com.selroria.baseapp.czl.bean;

/** 兑换/抽奖记录 */
public class Duijangjilu {
	private String id;
	private String cname;
	private String img;
	private String points;
	private String status;
	private String usetype;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUsetype() {
		return usetype;
	}

	public void setUsetype(String usetype) {
		this.usetype = usetype;
	}
}
