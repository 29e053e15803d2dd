/*
 * Tab entry whose five fields are set together by the constructor; with no setters, they keep
 * those values afterwards.
 */
package com.selroria.baseapp.czl.bean;

import android.support.v4.app.Fragment;
import com.google.gson.annotations.SerializedName;

/** 首页栏目 */
public class HomeTabChanl {
	private String id;
	private String type;
	/**
	 * Gson reads and writes this field under the JSON key "name", while Java code reaches it
	 * through getTitle.
	 */
	@SerializedName("name")
	private String title;
	private boolean show;
	/**
	 * Transient, so Gson skips it; an instance built from JSON keeps a null fragment until other
	 * code supplies one.
	 */
	private transient Fragment fragmetn;

	public HomeTabChanl(String id, String type, String title, boolean show, Fragment fragmetn) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.show = show;
		this.fragmetn = fragmetn;
	}

	public String getTitle() {
		return title;
	}

	public Fragment getFragmetn() {
		return fragmetn;
	}
}
