/*
 * Gives the junk scanner lookups into a bundled SQLite database of cache, cache_regular, residual
 * and adv_folder tables. The first getInst call copies the database out of the APK assets if the
 * file is missing, opens it, and creates or rebuilds the cache and residual indexes. Each lookup
 * returns a cursor already on its first row, or null when nothing matches, and the caller closes
 * it. pathDBClose drops both the static handle and the instance, so the next getInst opens the
 * file again.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.AssetsUtil;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.FileUtil;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.MD5Util;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.SharedPreferenceUtil;

import java.io.File;

public class PathDatabase {
	/**
	 * This string constant is interned and serves as the monitor for both creation in getInst and
	 * closing in pathDBClose.
	 */
	public static final String sLOCK = "mLock";

	public static final String TABLE_NAME_CACHE = "cache";
	public static final String TABLE_NAME_CACHE_REGULAR = "cache_regular";

	public static final String INDEX_NAME_CACHE = "ia_cache";
	public static final String INDEX_NAME_RESIDUAL = "ia_residual";

	public static final String COLUMN_SD_CACHE_PKGNAME = "pkgname";
	public static final String COLUMN_SD_CACHE_PATH = "path";

	public static final String COLUMN_SD_CACHE_SUBPATH = "sub_path";
	public static final String COLUMN_SD_CACHE_TYPE = "type";
	public static final String COLUMN_SD_CACHE_ID = "_id";
	public static final String COLUMN_SD_CACHE_DESC_ID = "desc_id";
	public static final String COLUMN_SD_CACHE_DESC = "desc";
	public static final String COLUMN_SD_CACHE_SCAN_LEVEL = "sl";
	public static final String COLUMN_SD_CACHE_ITEM_NAME = "item_name";

	public static final String TABLE_NAME_RESIDUAL = "residual";
	public static final String COLUMN_RESIDUAL_ID = "_id";
	public static final String COLUMN_RESIDUAL_PATH = "path";
	public static final String COLUMN_RESIDUAL_DESC_ID = "desc_id";
	public static final String COLUMN_RESIDUAL_DESC = "desc";
	public static final String COLUMN_RESIDUAL_LABEL = "label";
	public static final String COLUMN_RESIDUAL_TYPE = "type";
	public static final String COLUMN_RESIDUAL_PKGNAME = "pkgname";
	public static final String COLUMN_RESIDUAL_REGPKGNAME = "pkg_reg";

	public static final String TABLE_NAME_ADV_FOLDER = "adv_folder";
	public static final String COLUMN_ADV_FOLDER_ID = "_id";
	public static final String COLUMN_ADV_FOLDER_PATH = "path";
	public static final String COLUMN_ADV_FOLDER_DESC_ID = "desc_id";
	public static final String COLUMN_ADV_FOLDER_DESC = "desc";

	private static Context sContext;
	private static SQLiteDatabase sDatabase = null;

	/**
	 * Volatile so the unlocked first check in getInst sees a fully built instance.
	 */
	public static volatile PathDatabase sInstance = null;

	private PathDatabase() {
		sContext = TurboCleanerApplication.getAppInstance();

		if (sDatabase == null) {

            File dbFile = new File(FileUtil.getCleanDbPath());
            // The copy runs only when the database file is absent, so an existing file is not
            // overwritten here.
            if (!dbFile.exists()) {
                AssetsUtil.copyFileFromApk("cycleanbases", FileUtil.addSlash(sContext.getFilesDir().getAbsolutePath()) + "cycleanbases.db");
            }

			sDatabase = SQLiteDatabase.openDatabase(FileUtil.getCleanDbPath(),
					null, SQLiteDatabase.CREATE_IF_NECESSARY
							| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			// The indexes back the pkgname lookups on cache and the path range query on residual.
			createDBIndex();
		}

	}
	private void createDBIndex() {
		if (sDatabase != null) {
			checkIndex();
		}
	}
	private void checkIndex() {
		try {
			sDatabase.execSQL("CREATE INDEX IF NOT EXISTS " + INDEX_NAME_CACHE + " ON " + TABLE_NAME_CACHE + "(" + COLUMN_SD_CACHE_PKGNAME + ")");

			sDatabase.execSQL("CREATE INDEX IF NOT EXISTS " + INDEX_NAME_RESIDUAL + " ON " + TABLE_NAME_RESIDUAL + "(" + COLUMN_RESIDUAL_PATH + ")");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The rebuild flag is cleared only after both REINDEX statements succeed, so a failure
		// leaves it set and the rebuild is tried on the next open.
		if (SharedPreferenceUtil.isNeedUpdateIndex()) {
			try {
				sDatabase.execSQL("REINDEX " + INDEX_NAME_CACHE);

                sDatabase.execSQL("REINDEX " + INDEX_NAME_RESIDUAL);

                SharedPreferenceUtil.updateJunkDBIndexFlag(false);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public static PathDatabase getInst() {
		if (sInstance == null) {
			synchronized (sLOCK) {
				if (sInstance == null) {
					sInstance = new PathDatabase();
				}
			}
		}
		return sInstance;
	}

	public Cursor getSdCacheCursor(String pkgname, int type) {
		String sql = "pkgname=? and type=? ORDER BY " + COLUMN_SD_CACHE_PKGNAME + " DESC";
		// The match is against a hashed name, not the plain package name: the name goes through
		// getWrapperStringMd5 and then getCyPkgNameMd5.
		String selectionArgs[] = new String[] {
				MD5Util.getCyPkgNameMd5(MD5Util.getWrapperStringMd5(pkgname)),
				"" + type };

		Cursor cursor = null;
		try {
			cursor = sDatabase.query(TABLE_NAME_CACHE, null, sql, selectionArgs,
					null, null, null);

			// A cursor with no rows is closed and replaced by null, so callers test for null; if
			// the query throws, the cursor, possibly null, is returned as it is.
			if (cursor != null && !cursor.moveToFirst()) {
				// There is no data in database
				cursor.close();
				return null;
			}

			return cursor;

		} catch (Exception e) {
			e.printStackTrace();
			return cursor;
		}
	}

	public Cursor getSdCacheRegularCursor(String pkgName,
			int type) {
		String sql = COLUMN_SD_CACHE_PKGNAME + "=? and " + COLUMN_SD_CACHE_TYPE
				+ "=?";
		// Unlike getSdCacheCursor, the package name is matched here as given, without hashing.
		String selectionArgs[] = new String[] { pkgName, "" + type };

		Cursor cursor = null;
		try {
			cursor = sDatabase.query(TABLE_NAME_CACHE_REGULAR, null, sql,
					selectionArgs, null, null, null);

			if (cursor != null && !cursor.moveToFirst()) {
				// There is no data in database
				cursor.close();
				return null;
			}

			return cursor;

		} catch (Exception e) {
			e.printStackTrace();
			return cursor;
		}
	}

	public String getNextStringAfterSelf(String str) {
		int len = str.length();
		String newStr = str.substring(0, len - 1);
		char ch = str.charAt(len - 1);
		// Raises the last character by one to form an exclusive upper bound: "/storage/emulated/0"
		// becomes "/storage/emulated/1". The string must be non-empty, or substring throws.
		return newStr + ((char) (ch + 1));
	}

	public Cursor getResidualCursor(String sdcard, int type) {
		String selectionArgs[] = new String[] {
				sdcard,
				getNextStringAfterSelf(sdcard), // like /storage/emulated/0~/storage/emulated/1
				"" + type};
		Cursor cursor = null;
		try {
			// Paths from the prefix up to but not including the raised prefix are exactly those
			// starting with it, so every residual row under one storage root comes back, sorted by
			// path.
			String sql = "SELECT * FROM " + TABLE_NAME_RESIDUAL + " WHERE "
					+ COLUMN_RESIDUAL_PATH + ">=? and " + COLUMN_RESIDUAL_PATH
					+ "<? and type=? ORDER BY " + COLUMN_RESIDUAL_PATH + " ASC";

			cursor = sDatabase.rawQuery(sql, selectionArgs);
			if (cursor != null && !cursor.moveToFirst()) {
				// There is no data in database
				cursor.close();
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}

	public Cursor getAdvFolderCursor() {
		Cursor cursor = null;
		try {
			cursor = sDatabase.query(TABLE_NAME_ADV_FOLDER, null, null, null, null, null, null);
			if (cursor != null && !cursor.moveToFirst()) {
				// There is no data in database
				cursor.close();
				return null;
			}
			return cursor;
		} catch (Exception e) {
			e.printStackTrace();
			return cursor;
		}
	}

	public boolean pathDBClose() {
		synchronized (sLOCK) {
			// A second call finds no open handle and does nothing; the method returns true either
			// way.
			if (sDatabase != null && sDatabase.isOpen()) {
				sDatabase.close();
				sDatabase = null;
				sInstance = null;
			}
		}
		return true;
	}

}
