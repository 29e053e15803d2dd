/*
 * User entry with uid, nickname and portrait strings. GuanzhuAdapter shows the nickname and
 * portrait and passes uid to the user page.
 */
package com.selroria.baseapp.czl.bean;

/** 关注的人、点赞的人 */
public class Followuser {
	private String uid;
	private String nickname;
	private String portrait;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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
}
