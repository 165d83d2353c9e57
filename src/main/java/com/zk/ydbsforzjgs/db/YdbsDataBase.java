/*
 * SQLiteOpenHelper for ydbs.db at version 1, using MyApplication.share as its context. onCreate
 * makes the ydbs_zspm and ydbs_sc tables when the file is first created.
 */
package com.zk.ydbsforzjgs.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zk.ydbsforzjgs.util.MyApplication;

// 本地数据库
public class YdbsDataBase extends SQLiteOpenHelper {

	private YdbsDataBase() {
		// MyApplication.share must be set before any DAO call, since it is the context used here.
		super(MyApplication.share, "ydbs.db", null, 1);
	}

	// 每次调用各自打开、关闭数据库
	public static YdbsDataBase share() {
		return new YdbsDataBase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table ydbs_zspm(_id integer primary key autoincrement, pmdm text, pmmc text, time text, zsl text)");
		db.execSQL("create table ydbs_sc(_id integer primary key autoincrement, title text, url text, time text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
