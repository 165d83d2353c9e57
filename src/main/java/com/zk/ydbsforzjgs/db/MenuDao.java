/*
 * Counts the rows of a named table, opening a new helper and closing the database on each call.
 */
package com.zk.ydbsforzjgs.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

// 菜单表
public class MenuDao extends BaseDao {

	// 菜单表的行数
	public static int queryCount(String table) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = YdbsDataBase.share().getReadableDatabase();
			cursor = db.rawQuery("select count(*) from " + table, null);
			// An empty result or any exception gives 0, so 0 cannot tell an empty table from a
			// failure.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			closeDatabase(db, cursor);
		}
	}
}
