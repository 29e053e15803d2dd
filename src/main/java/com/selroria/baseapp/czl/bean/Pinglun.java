/*
 * Mutable comment record of seven strings, which is also the parent of the list element type in
 * LineDetailsModel's comment object.
 */
package com.selroria.baseapp.czl.bean;

import java.io.Serializable;

/** 评论 */
public class Pinglun implements Serializable {
	private String uid;
	private String nickname;
	private String portrait;
	private String content;
	private String add_time;
	/**
	 * A String here, unlike the int scores field in Hot.
	 */
	private String scores;
	private String comment;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getScores() {
		return scores;
	}

	public void setScores(String scores) {
		this.scores = scores;
	}

	public String getComment() {
		return comment;
	}
}
