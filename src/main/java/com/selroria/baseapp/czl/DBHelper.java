/*
 * Opens or creates the local SQLite database orders.db at version 1, with one table, orders,
 * holding an autoincrement _id and a name column.
 */
package com.selroria.baseapp.czl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地订单库：表 orders(name) 记录已提交的订单。
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "orders.db";
	private static final int VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists orders (_id integer primary key autoincrement, name text)");
	}

	/**
	 * The upgrade step is empty, so raising VERSION would leave the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
