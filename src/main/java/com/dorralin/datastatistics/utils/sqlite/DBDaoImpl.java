/*
 * Reflection-based SQLite access where each entity class maps to one table whose columns are the
 * class's instance fields. Every operation except getCount first calls open, which runs CREATE
 * TABLE IF NOT EXISTS, so tables appear on first use. A table that already exists keeps its
 * columns unchanged. Entities need a no-argument constructor, and update and getMax use a field
 * named id.
 */
package com.dorralin.datastatistics.utils.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorralin.datastatistics.utils.constans.Constans;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite通用Dao：每个实体类一张表，表名由类名转为大写下划线形式(PhoneList -> PHONE_LIST)，列为类的字段
 */
public class DBDaoImpl implements IDBDao {

	private SQLiteOpenHelper helper;

	public DBDaoImpl(Context context) {
		helper = new SQLiteOpenHelper(context, Constans.DB.DATABASE_NAME, null, Constans.DB.DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * PhoneList -> PHONE_LIST
	 */
	static String tableName(Class<?> className) {
		// Adds an underscore between a lowercase letter or digit and the next capital, then
		// upper-cases. PhoneList gives PHONE_LIST and Item2Data gives ITEM2_DATA, while URLItem
		// stays URLITEM.
		return className.getSimpleName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
	}

	private static List<Field> fields(Class<?> className) {
		List<Field> list = new ArrayList<Field>();
		for (Field field : className.getDeclaredFields()) {
			// Static and synthetic fields, such as an inner class's outer reference, are skipped.
			// setAccessible lets private fields be read and written.
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				list.add(field);
			}
		}
		return list;
	}

	private static String columnType(Class<?> type) {
		// Whole-number and boolean types map to INTEGER and float types to REAL. Every other type,
		// String included, maps to TEXT.
		if (type == int.class || type == long.class || type == boolean.class || type == Integer.class
				|| type == Long.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
			return "REAL";
		}
		return "TEXT";
	}

	/**
	 * 表不存在时创建
	 */
	private SQLiteDatabase open(Class<?> className) {
		SQLiteDatabase db = helper.getWritableDatabase();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(className) + " (");
		List<Field> fields = fields(className);
		for (int i = 0; i < fields.size(); i++) {
			sql.append(i == 0 ? "" : ", ").append(fields.get(i).getName()).append(' ')
					.append(columnType(fields.get(i).getType()));
		}
		db.execSQL(sql.append(")").toString());
		return db;
	}

	private static ContentValues toValues(Object obj) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields(obj.getClass())) {
				Object value = field.get(obj);
				if (value == null) {
					// Values are stored as strings except booleans (1 or 0) and nulls. SQLite
					// converts numeric strings to the INTEGER or REAL affinity of their column.
					values.putNull(field.getName());
				} else if (value instanceof Boolean) {
					values.put(field.getName(), ((Boolean) value) ? 1 : 0);
				} else {
					values.put(field.getName(), value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	/**
	 * 非空字段组成的条件，如 "name = ? AND type = ?"
	 */
	private static String where(Object obj, List<String> args) {
		StringBuilder where = new StringBuilder();
		ContentValues values = toValues(obj);
		for (String key : values.keySet()) {
			// Null fields are left out, so an object with only name set matches every row with
			// that name. An all-null object gives an empty condition.
			if (values.get(key) != null) {
				where.append(where.length() == 0 ? "" : " AND ").append(key).append(" = ?");
				args.add(values.getAsString(key));
			}
		}
		return where.toString();
	}

	private static Object readColumn(Cursor cursor, int index, Class<?> type) {
		if (cursor.isNull(index)) {
			return null;
		}
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		return cursor.getString(index);
	}

	@Override
	public Object findSingleData(Class<?> className, String sql) {
		List<?> list = findAllData(className, sql);
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<?> findAllData(Class<?> className, String sql) {
		List<Object> list = new ArrayList<Object>();
		Cursor cursor = open(className).rawQuery(sql, null);
		try {
			List<Field> fields = fields(className);
			while (cursor.moveToNext()) {
				// Needs an accessible no-argument constructor. Any reflection failure is rethrown
				// as RuntimeException, and the cursor is still closed.
				Object obj = className.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					// Fields without a matching column in the result keep the values the
					// constructor gave them.
					if (index >= 0) {
						field.set(obj, readColumn(cursor, index, field.getType()));
					}
				}
				list.add(obj);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	@Override
	public boolean exists(Object obj) {
		List<String> args = new ArrayList<String>();
		String where = where(obj, args);
		Cursor cursor = open(obj.getClass()).rawQuery("SELECT * FROM " + tableName(obj.getClass())
				+ (where.length() == 0 ? "" : " WHERE " + where), args.toArray(new String[args.size()]));
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	@Override
	public long insert(Object obj) {
		return open(obj.getClass()).insert(tableName(obj.getClass()), null, toValues(obj));
	}

	/**
	 * 按id字段更新
	 */
	@Override
	public boolean update(Object obj) {
		ContentValues values = toValues(obj);
		// Every field is written, nulls included, so null fields overwrite stored values. Without
		// an id nothing is updated and false is returned.
		String id = values.getAsString("id");
		if (id == null) {
			return false;
		}
		return open(obj.getClass()).update(tableName(obj.getClass()), values, "id = ?", new String[] { id }) > 0;
	}

	@Override
	public boolean delete(Object obj) {
		List<String> args = new ArrayList<String>();
		String where = where(obj, args);
		// An empty condition passes null, which deletes every row of the table.
		return open(obj.getClass()).delete(tableName(obj.getClass()), where.length() == 0 ? null : where,
				args.toArray(new String[args.size()])) > 0;
	}

	@Override
	public boolean truncate(Class<?> className) {
		open(className).delete(tableName(className), null, null);
		return true;
	}

	/**
	 * id列的最大值，没有数据时为0
	 */
	@Override
	public int getMax(Class<?> className) {
		// MAX over an empty table yields a single NULL row; getInt reads it as 0.
		Cursor cursor = open(className).rawQuery("SELECT MAX(id) FROM " + tableName(className), null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Condition为一条查询语句，返回结果行数
	 */
	@Override
	public int getCount(String Condition, String[] args) {
		// Does not call open, so any table the query names must already exist.
		Cursor cursor = helper.getReadableDatabase().rawQuery(Condition, args);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}
}
