/*
 * City record with cid and name. ordid, status, img and sortLetters are set only by the
 * six-argument constructor; the two-argument form leaves them null, so getSortLetters returns null
 * for such cities. Serializable so it can be passed in an Intent.
 */
package com.selroria.baseapp.czl.bean;

import java.io.Serializable;

/** 城市；sortLetters 为拼音首字母（A-Z 或 #） */
public class CityEntity implements Serializable {
	private String cid;
	private String name;
	private String ordid;
	private String status;
	private String img;
	private String sortLetters;

	public CityEntity(String cid, String name) {
		this.cid = cid;
		this.name = name;
	}

	public CityEntity(String cid, String name, String ordid, String status, String img, String sortLetters) {
		this.cid = cid;
		this.name = name;
		this.ordid = ordid;
		this.status = status;
		this.img = img;
		this.sortLetters = sortLetters;
	}

	public String getCid() {
		return cid;
	}

	public String getName() {
		return name;
	}

	public String getSortLetters() {
		return sortLetters;
	}
}
