/*
 * Inserts one 收藏 row with title, url and time into ydbs_sc, then closes the database.
 */
package com.zk.ydbsforzjgs.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zk.ydbsforzjgs.model.ScModel;

// 收藏
public class ScDao extends BaseDao {

	public static long addSc(ScModel sc) {
		SQLiteDatabase db = null;
		try {
			db = YdbsDataBase.share().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("title", sc.getTitle());
			values.put("url", sc.getUrl());
			values.put("time", sc.getTime());
			// Returns the new row id. insert gives -1 on failure, and a caught exception also
			// returns -1.
			return db.insert("ydbs_sc", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			closeDatabase(db, null);
		}
	}
}
