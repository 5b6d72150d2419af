/*
 * Keeps the apps_in_device table in step with installed packages: addPkg looks a package up in the
 * package manager and stores its name and label, updatePkg reloads the label, and removePkg
 * deletes the row. Every database method gets its handle from AppDataBaseManager, which must
 * already be initialized, and calls closeDatabase in a finally block, so each open is paired with
 * a close. Writes through the public methods are serialized on one lock; reads are not.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.app;

import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;

import java.util.List;

public class AppManager extends AppDAO<AppBean>{
	public static AppManager mInstance;
	
	/**
	 * Shared by addPkg, removePkg and updatePkg so their writes do not interleave.
	 */
	private static final Object mLock = new Object();
	private PackageManager mPM;
	
	private AppManager() {
		mPM = TurboCleanerApplication.getAppInstance().getPackageManager();
	}
	
	public static AppManager getInstance() {
		if(null == mInstance) {
			mInstance = new AppManager();
		}
		
		return mInstance;
	}
	
	@Override
	protected boolean insert(AppBean record) {
		try {
			boolean isInsert;
			SQLiteDatabase openDatabase = AppDataBaseManager.getInstance().openDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_PKGNAME, record.getPkgName());
			values.put(COLUMN_LABEL, record.getAppLabel());

			long rowId = openDatabase.insert(TABLE_NAME, null, values);
			// SQLiteDatabase.insert returns -1 on failure, and a package already present is such a
			// failure given the UNIQUE constraint on pkgName.
			if(rowId == -1) {
				isInsert = false;
			} else {
				isInsert = true;
			}
			return isInsert;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			AppDataBaseManager.getInstance().closeDatabase();
		}
		return false;
	}

	@Override
	protected boolean update(String pkg) {
		try {
			boolean isUpdate;
			SQLiteDatabase openDatabase = AppDataBaseManager.getInstance().openDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_PKGNAME, pkg);
			// getApplicationInfo throws NameNotFoundException for a package that is not installed;
			// the catch turns that into false and the row keeps its old label.
			values.put(COLUMN_LABEL, mPM.getApplicationInfo(pkg, 0).loadLabel(mPM).toString());
			int updatedRows = openDatabase.update(TABLE_NAME, values, COLUMN_PKGNAME + "=?", new String[]{pkg});
			if(updatedRows == -1) {
				isUpdate = false;
			} else {
				isUpdate = true;
			}
			return isUpdate;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			AppDataBaseManager.getInstance().closeDatabase();
		}
		return false;
	}

	@Override
	protected boolean remove(String pkg) {
		try {
			boolean isRemove;
			SQLiteDatabase openDatabase = AppDataBaseManager.getInstance().openDatabase();
			int deletedRows = openDatabase.delete(TABLE_NAME, COLUMN_PKGNAME + "=?", new String[]{pkg});
			if(deletedRows == -1) {
				isRemove = false;
			} else {
				isRemove = true;
			}
			return isRemove;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			AppDataBaseManager.getInstance().closeDatabase();
		}
		return false;
	}

	@Override
	protected AppBean query(String pkg) {
		AppBean app = null;
		Cursor cursor;
		try {
			String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_PKGNAME + " =?";
			String[] selectionArgs = new String[] {pkg};
			SQLiteDatabase db = AppDataBaseManager.getInstance().openDatabase();
			cursor = db.rawQuery(sql, selectionArgs);
			
			// With no matching row the cursor is closed and nulled, and findByCursor(null) then
			// gives null, so a missing package yields null.
			if (cursor != null && !cursor.moveToFirst()) {
				// There is no data in database
				cursor.close();
				cursor = null;
			}
			app = findByCursor(cursor);

			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			AppDataBaseManager.getInstance().closeDatabase();
		}
		
		return app;
	}

	@Override
	protected List<AppBean> queryAll() {
		List<AppBean> app = null;
		Cursor cursor;
		try {
			String sql = "SELECT * FROM " + TABLE_NAME;
			SQLiteDatabase db = AppDataBaseManager.getInstance().openDatabase();
			cursor = db.rawQuery(sql, null);

			// With no rows the cursor becomes null, findListByCursor cannot read it, and the catch
			// leaves the result null, so callers get null rather than an empty list both when the
			// table is empty and when reading fails.
			if (cursor != null && !cursor.moveToFirst()) {
				// There is no data in database
				cursor.close();
				cursor = null;
			}
			app = findListByCursor(cursor);

			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			AppDataBaseManager.getInstance().closeDatabase();
		}

		return app;
	}

	@Override
	protected AppBean findByCursor(Cursor cursor) {
		AppBean app = null;
		if (cursor != null) {
			// Reads the row the cursor currently points at by column name, so the column order in
			// the table does not matter.
			String pkg = cursor.getString(cursor.getColumnIndex(COLUMN_PKGNAME));
			int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
			String label = cursor.getString(cursor.getColumnIndex(COLUMN_LABEL));
			app = new AppBean();
			app.setAppId(id);
			app.setAppLabel(label);
			app.setPkgName(pkg);
		}
		return app;
	}
	
	public void addAppInfo(PackageInfo pInfo) {
		String label = pInfo.applicationInfo.loadLabel(mPM).toString();

		AppBean app = new AppBean();
		app.setAppLabel(label);
		app.setPkgName(pInfo.packageName);

		// The insert result is dropped, so a package already in the table is left unchanged and
		// nothing is reported.
		insert(app);

	}
	
	public void addPkg(String pkgName) {
		synchronized (mLock) {
			if(null != pkgName) {
				PackageInfo info = null;
				try {
					// An unknown package name is logged and nothing is stored.
					info = mPM.getPackageInfo(pkgName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if(null != info) {
					addAppInfo(info);
				} 
			}
		}
	}
	
	public void removePkg(String pkgName) {
		synchronized (mLock) { 
			if(null != pkgName) {
				remove(pkgName);
			}
		}
	}
	
	public void updatePkg(String pkgName) {
		synchronized (mLock) {
			if(null != pkgName) {
				update(pkgName);
			}
		}
	}
	
	public List<AppBean> getAllInstallApps() {
		return queryAll();
	}
	
	public AppBean getAppByPkg(String pkgName) {
		return query(pkgName);
	}
}
