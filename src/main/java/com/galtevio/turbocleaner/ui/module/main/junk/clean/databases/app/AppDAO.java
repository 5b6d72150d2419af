/*
 * Base for access to the apps_in_device table. It declares the table and column names used by both
 * the schema in AppDBHelper and the queries in AppManager, and the insert, update, remove and
 * query operations a subclass must supply.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.app;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public abstract class AppDAO<T> {
	public static final String TABLE_NAME = "apps_in_device";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_PKGNAME = "pkgName";
	public static final String COLUMN_LABEL = "label";

	protected abstract T findByCursor(Cursor cursor);
	protected abstract boolean insert(T record);
	protected abstract boolean update(String pkgName);
	protected abstract boolean remove(String pkgName);
	protected abstract T query(String pkgName);
	protected abstract List<T> queryAll();

	protected List<T> findListByCursor(Cursor cursor) {
		int count = cursor.getCount();
		return findListByCursor(cursor, count);
	}

	protected List<T> findListByCursor(Cursor cursor, int count) {
		List<T> beans = new ArrayList<T>();
		T t;
		cursor.moveToFirst();
		// Reads at most count rows from the first one, skipping rows the mapper returns as null.
		for (int i = 0; !cursor.isAfterLast() && (i < count); i++) {
			t = findByCursor(cursor);
			if (t != null) {
				beans.add(t);
			}
			cursor.moveToNext();
		}
		return beans;
	}
}
