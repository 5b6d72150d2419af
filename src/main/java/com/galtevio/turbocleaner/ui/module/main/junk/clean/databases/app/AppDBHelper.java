/*
 * Creates the app_manager.db schema, one table of installed package names and labels, through the
 * platform open helper.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDBHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "app_manager.db";
	public static final int DATABASE_VERSION = 1;

	private Context mContext;

	public AppDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		// pkgName is UNIQUE, so inserting a package that is already stored fails and insert
		// returns -1 instead of adding a second row; id values come from AUTOINCREMENT.
		sql.append(AppDAO.TABLE_NAME).append("(").append(AppDAO.COLUMN_ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append(AppDAO.COLUMN_PKGNAME).append(" TEXT UNIQUE,")
				.append(AppDAO.COLUMN_LABEL).append(" TEXT")
				.append(")");

		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
