/*
 * Defines SQLite access in which reads pass a result class with raw SQL and writes take the object
 * itself. Insert returns a long, and the other writes return a success flag.
 */
package com.dorralin.datastatistics.utils.sqlite;

import java.util.List;

/**
 * SQLite通用Dao接口，可查询、插入、更新、删除，并且支持泛型
 * 
 */
public interface IDBDao {

	public Object findSingleData(Class<?> className, String sql);
	
	public List<?> findAllData(Class<?> className, String sql);

	public boolean exists(Object obj);
	
	public long insert(Object obj);

	public boolean update(Object obj);

	public boolean delete(Object obj);
	
	public boolean truncate(Class<?> className);

	public int getMax(Class<?> className);
	
	/**
	 * Unlike the other methods, counting takes a condition with separate arguments rather than a
	 * class or full SQL.
	 */
	int getCount(String Condition, String[] args);

}
