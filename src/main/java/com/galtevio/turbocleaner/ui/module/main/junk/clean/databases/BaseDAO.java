/*
 * Base for data access objects that turn query cursors into lists of beans, leaving the database,
 * row mapping and query to subclasses.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDAO<T> {
	protected abstract SQLiteDatabase getDatabase();
	protected abstract T findByCursor(Cursor cursor);
	protected abstract List<T> findAll(String orderClause, String selection, String... selectionArgs);

	protected List<T> findListByCursor(Cursor cursor) {
		int count = cursor.getCount();
		return findListByCursor(cursor, count);
	}

	protected List<T> findListByCursor(Cursor cursor, int count) {
		List<T> beans = new ArrayList<T>();
		T t;
		cursor.moveToFirst();
		// Stops at the cursor end or after count rows, whichever comes first; rows mapped to null
		// are skipped, and an empty cursor yields an empty list.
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
