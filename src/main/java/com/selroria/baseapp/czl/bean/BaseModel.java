/*
 * Holds the common status and msg fields with getters only; a missing status reads as 0, not 1.
 */
package com.selroria.baseapp.czl.bean;

/** 通用返回：status 为 1 表示成功，msg 为提示 */
public class BaseModel {
	private int status;
	private String msg;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
