/*
 * Read-only entry of four strings with no setters; pcount is kept as text, so numeric use needs
 * parsing.
 */
package com.selroria.baseapp.czl.bean;

/** 照片墙条目 */
public class NewPhoto {
	private String nikename;
	private String portrait;
	private String pcount;
	private String update_time;

	public String getNikename() {
		return nikename;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getPcount() {
		return pcount;
	}

	public String getUpdate_time() {
		return update_time;
	}
}
