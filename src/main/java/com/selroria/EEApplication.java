package com.selroria;

import android.app.Application;

import com.selroria.baseapp.util.FinalHttpLog;

import net.tsz.afinal.FinalDb;

/**
 * 应用基类：持有全局的网络请求对象 http 和数据库 db，由子类在 onCreate 中创建。
 */
public class EEApplication extends Application {
	/** 全局 http 请求 */
	public static FinalHttpLog http;
	/** 全局数据库 */
	public static FinalDb db;
}
