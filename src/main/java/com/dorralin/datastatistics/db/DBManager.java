/*
 * Wraps the app's single SQLite database. A lazily created instance opens a helper that creates
 * the collect and config tables on first use. insert and delete pass straight through to the
 * writable database. queryBySql turns any query result into a list of column-to-value maps, and
 * deleteCollectById removes many favourites in one transaction.
 */
package com.dorralin.datastatistics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.utils.constans.Constant2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地数据库：收藏表collect和配置表config
 */
public class DBManager {

	private static final int DB_VERSION = 1;

	private static DBManager mInstance = null;

	private SQLiteOpenHelper helper;

	/**
	 * Built from MyApplication's Context on the first call, so it must not run before the
	 * Application's onCreate.
	 */
	public static DBManager getInstance() {
		if (mInstance == null) {
			mInstance = new DBManager(MyApplication.getContext());
		}
		return mInstance;
	}

	private DBManager(Context context) {
		// onCreate runs only when the database file does not exist yet, so an existing install
		// keeps its tables as they are. With version 1 and an empty onUpgrade, no migration runs.
		helper = new SQLiteOpenHelper(context, Constant2.DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + Constant2.DB_TABLE_COLLECT_NAME
						+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ Constant2.DB_COLLECT_COLUMNS_YEARBOOKID + " TEXT, "
						+ Constant2.DB_COLLECT_COLUMNS_YEARBOOKNAME + " TEXT, "
						+ Constant2.DB_COLLECT_COLUMNS_INDICATORID + " TEXT, "
						+ Constant2.DB_COLLECT_COLUMNS_INDICATORNAME + " TEXT, "
						+ Constant2.DB_COLLECT_COLUMNS_STARTTIMECODE + " TEXT, "
						+ Constant2.DB_COLLECT_COLUMNS_STARTTIMENAME + " TEXT, "
						+ Constant2.DB_COLLECT_COLUMNS_ENDTIMECODE + " TEXT, "
						+ Constant2.DB_COLLECT_COLUMNS_ENDTIMENAME + " TEXT, "
						+ Constant2.DB_COLLECT_COLUMNS_DATETYPE + " TEXT, "
						+ Constant2.DB_COLLECT_COLUMNS_ADDRESS + " TEXT, "
						+ Constant2.DB_COLLECT_COLUMNS_CONTENT + " TEXT)");
				db.execSQL("CREATE TABLE IF NOT EXISTS config (id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "type TEXT, CODENAME TEXT, CODENO TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return helper.getWritableDatabase().insert(table, nullColumnHack, values);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return helper.getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	/**
	 * 每行一个map：列名对应值
	 */
	public List<HashMap<String, Object>> queryBySql(String sql, String[] args) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args);
		try {
			// Each cursor row becomes a fresh map. An empty result gives an empty list, never
			// null.
			while (cursor.moveToNext()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Values keep their SQLite storage type: INTEGER as Long, FLOAT as Double,
					// NULL as a null entry, and anything else through getString.
					switch (cursor.getType(i)) {
					case Cursor.FIELD_TYPE_INTEGER:
						map.put(cursor.getColumnName(i), cursor.getLong(i));
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						map.put(cursor.getColumnName(i), cursor.getDouble(i));
						break;
					case Cursor.FIELD_TYPE_NULL:
						map.put(cursor.getColumnName(i), null);
						break;
					default:
						map.put(cursor.getColumnName(i), cursor.getString(i));
						break;
					}
				}
				list.add(map);
			}
		} finally {
			// Closed in finally so a failure while reading does not leak the cursor.
			cursor.close();
		}
		return list;
	}

	/**
	 * 按id删除收藏
	 */
	public void deleteCollectById(List<String> ids) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// One transaction covers all ids: either every delete commits, or, if any throws,
		// endTransaction rolls all of them back.
		db.beginTransaction();
		try {
			for (String id : ids) {
				db.delete(Constant2.DB_TABLE_COLLECT_NAME, "id = ?", new String[] { id });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
