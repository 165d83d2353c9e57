/*
 * Shared DAO helper that closes the cursor first and then the database, skipping whichever is
 * null.
 */
package com.zk.ydbsforzjgs.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BaseDao {

	protected static void closeDatabase(SQLiteDatabase db, Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
	}
}
