/*
 * Static data-access helpers for the ydbs_zspm SQLite table. They can read every row into
 * PmmxModel objects, look one row up by pmdm, find the date part of the latest time value, delete
 * all rows, or insert one row from ContentValues. Each method gets the shared database through
 * YdbsDataBase.share(), catches and prints any exception instead of throwing it, and releases the
 * database handle in a finally block. Because of this, a failure reaches the caller as an empty,
 * partial or -1 result. delectZspm first collects ids with one cursor, then deletes them one by
 * one, reopening the database for each id.
 */
package com.zk.ydbsforzjgs.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zk.ydbsforzjgs.model.PmmxModel;

import java.util.ArrayList;
import java.util.List;

public class ZspmDao extends BaseDao {
	
	// 查询
	public static List<PmmxModel> queryPmList() {
		// The list is returned even when the query fails, so callers get an empty list, or only
		// the rows read before the failure.
		List<PmmxModel> pmmxModels = new ArrayList<PmmxModel>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = YdbsDataBase.share().getReadableDatabase();
			String sql = "select * from ydbs_zspm";
			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				PmmxModel pmmxModel = new PmmxModel();
				int id = cursor.getColumnIndex("_id");
				int pmdm = cursor.getColumnIndex("pmdm");
				int pmmc = cursor.getColumnIndex("pmmc");
				int rq = cursor.getColumnIndex("time");
				int zsl = cursor.getColumnIndex("zsl");
				// _id and zsl are read as strings and then parsed. A null or non-numeric value
				// throws here, which ends the loop and leaves only the earlier rows in the list.
				pmmxModel.setId(Long.parseLong(cursor.getString(id)));
				pmmxModel.setPmdm(cursor.getString(pmdm));
				pmmxModel.setPmmc(cursor.getString(pmmc));
				pmmxModel.setTime(cursor.getString(rq));
				pmmxModel.setZsl(Double.parseDouble(cursor.getString(zsl)));
				pmmxModels.add(pmmxModel);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase(db, cursor);
		}
		return pmmxModels;
	}
	
	// 根据pmdm查询zsl
	public static PmmxModel queryZslBydm(String pmdm) {
		// When no row matches, this blank model is returned. When several rows share the pmdm,
		// each pass overwrites the fields, so the last row read wins.
		PmmxModel pmmxModel = new PmmxModel();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = YdbsDataBase.share().getReadableDatabase();
			String sql = "select * from ydbs_zspm where pmdm = ?";
			cursor = db.rawQuery(sql, new String[] { pmdm });
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int id = cursor.getColumnIndex("_id");
				int pmdmIndex = cursor.getColumnIndex("pmdm");
				int pmmc = cursor.getColumnIndex("pmmc");
				int rq = cursor.getColumnIndex("time");
				int zsl = cursor.getColumnIndex("zsl");
				pmmxModel.setId(Long.parseLong(cursor.getString(id)));
				pmmxModel.setPmdm(cursor.getString(pmdmIndex));
				pmmxModel.setPmmc(cursor.getString(pmmc));
				pmmxModel.setTime(cursor.getString(rq));
				pmmxModel.setZsl(Double.parseDouble(cursor.getString(zsl)));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase(db, cursor);
		}
		return pmmxModel;
	}
	
	// 获取最新时间
	public static String queryMaxZspm() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String time = "";
		try {
			db = YdbsDataBase.share().getReadableDatabase();
			// Rows come back in ascending order and each pass overwrites time, so the value kept
			// is the one that sorts last. Only the text before the first space is kept. An empty
			// table returns "".
			String sql = "select time from ydbs_zspm order by time asc";
			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int rq = cursor.getColumnIndex("time");
				time = cursor.getString(rq).split(" ")[0];
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase(db, cursor);
		}
		return time;
	}

	// 删除税率
	public static boolean delectZspm() {
		// Ids are gathered first and the cursor is closed before any delete runs.
		List<String> ids = new ArrayList<String>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = YdbsDataBase.share().getReadableDatabase();
			String sql = "select * from ydbs_zspm";
			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int id = cursor.getColumnIndex("_id");
				ids.add(cursor.getString(id));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase(db, cursor);
		}
		// Each id is deleted in its own open/execute/close cycle. A failed delete is printed and
		// skipped, and the method still returns true.
		for (int i = 0; i < ids.size(); i++) {
			db = null;
			try {
				db = YdbsDataBase.share().getReadableDatabase();
				String sql = "delete from ydbs_zspm where _id = ?";
				db.execSQL(sql, new String[] { ids.get(i) });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeDatabase(db, null);
			}
		}
		return true;
	}

	// 插入征收品目
	public static long addZspm(ContentValues values) {
		SQLiteDatabase db = null;
		long addId;
		try {
			db = YdbsDataBase.share().getWritableDatabase();
			// insert returns the new row id, or -1 when the insert fails. A thrown exception is
			// also mapped to -1 below.
			addId = db.insert("ydbs_zspm", null, values);
		} catch (Exception e) {
			addId = -1;
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return addId;
	}
}
