/*
 * Shares one open connection to the scan database across callers and maps ApkInfo and AppModel
 * objects to and from its two tables. getInstance opens the connection on first use and counts
 * every call. closeDb lowers that count and closes the connection when it reaches zero, so each
 * getInstance must be matched by one closeDb. Reads and writes lock on the single instance, so
 * they run one at a time. Methods that take a table name expect one of ScanDb's table names.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.AppModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ScanengDatabase {

    private SQLiteDatabase mDb;
    private static ScanengDatabase sInstance;
    /**
     * Number of getInstance calls not yet matched by closeDb. A new counter starts with each new
     * instance.
     */
    private static AtomicInteger sUseCount;

    private ScanengDatabase(Context context) {
        Log.i("ScanengDb", "ScanengDatabase----init");
        mDb = new ScanDb(context).getWritableDatabase();
    }

    /**
     * The context argument is not used; the connection is always opened with the application
     * context. Example: two calls bring the count to 2, and only the second closeDb closes the
     * connection.
     */
    public static synchronized ScanengDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScanengDatabase(
                    TurboCleanerApplication.getAppInstance().getApplicationContext());
            sUseCount = new AtomicInteger();
        }
        sUseCount.getAndIncrement();
        return sInstance;
    }

    /**
     * Returns false for null input or when SQLite's insert reports -1. An empty virus name is left
     * out, so that column stays NULL for the row.
     */
    public synchronized boolean insert(ApkInfo apkInfo) {
        if (apkInfo == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(ScanDb.APP_PATH, apkInfo.path);
        values.put(ScanDb.APP_NAME, apkInfo.appName);
        values.put(ScanDb.APP_PKGNAME, apkInfo.pkgName);
        values.put(ScanDb.APP_TYPE, apkInfo.appType);
        String virusName = apkInfo.getVirusName();
        if (!TextUtils.isEmpty(virusName)) {
            values.put(ScanDb.VIRUS_NAME, virusName);
        }
        values.put(ScanDb.SCAN_TIME, apkInfo.lastTime);
        values.put(ScanDb.KVAL_VER, apkInfo.kvalVer);
        values.put(ScanDb.VIRUS_TYPE, apkInfo.getVirusType());
        values.put(ScanDb.ENG_TYPE, apkInfo.getEngType());
        values.put(ScanDb.APP_PRI, apkInfo.app_flags);

        return mDb.insert(ScanDb.TABLE_NAME, null, values) != -1;
    }

    /**
     * Writes package, type and app_pri into white_apps. Returns false for null input or once the
     * connection has been closed.
     */
    public synchronized boolean insertToWhiteList(AppModel appModel) {
        if (appModel == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(ScanDb.APP_PKGNAME, appModel.getPkgName());
        values.put(ScanDb.APP_TYPE, appModel.getAppType());
        values.put(ScanDb.APP_PRI, appModel.getAppPri());
        if (mDb == null) {
            return false;
        }
        return mDb.insert(ScanDb.TABLE_NAME_WHITE, null, values) != -1;
    }

    /**
     * Reads every scan_result row and skips rows that ApkInfo.formCursor returns as null. The
     * result is an empty list rather than null when nothing is found.
     */
    public List<ApkInfo> getAllApkInfo() {

        synchronized (this) {
            Cursor cursor = mDb.query(ScanDb.TABLE_NAME, null, null, null, null, null, null);
            List<ApkInfo> appInfos = new ArrayList<ApkInfo>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ApkInfo info = ApkInfo.formCursor(cursor);
                    if (info != null) {
                        appInfos.add(info);
                    }
                }
                cursor.close();
            }

            return appInfos;
        }
    }

    public List<AppModel> getAllWhiteApp() {

        synchronized (this) {
            Cursor cursor = mDb.query(ScanDb.TABLE_NAME_WHITE, null, null, null, null, null, null);
            List<AppModel> appInfos = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AppModel appModel = AppModel.formCursor(cursor);
                    if (appModel != null) {
                        appInfos.add(appModel);
                    }
                }

                if ( cursor != null) {
                    cursor.close();
                }
            }

            return appInfos;
        }
    }

    private synchronized Cursor queryFormPkgname(String table, String pkgname) {
        String[] params = new String[1];
        params[0] = pkgname;
        return mDb.query(table, null, ScanDb.APP_PKGNAME + "=?", params, null, null, null);
    }

    /**
     * Returns null only when the query yields no cursor; no matching rows gives an empty list.
     * Rows from whichever table is named are all converted with AppModel.formCursor.
     */
    public List<AppModel> getAppInDb(String table, String pkgName) {
        synchronized (this) {
            Cursor cursor = queryFormPkgname(table, pkgName);
            List<AppModel> appInfos = new ArrayList<AppModel>();
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                AppModel appModel = AppModel.formCursor(cursor);
                if (appModel != null) {
                    appInfos.add(appModel);
                }
            }
            if (cursor != null) {
                cursor.close();
            }

            return appInfos;
        }
    }

    /**
     * Counts the rows with this package in the given table. A missing cursor also gives 0.
     */
    public synchronized int getAppCountInDb(String table, String pkgName) {
        Cursor cursor = queryFormPkgname(table, pkgName);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Succeeds only when exactly one row is deleted. If a package has two rows, both are removed
     * yet false is returned; no match also gives false. Empty or null names are refused without
     * touching the table.
     */
    public synchronized boolean deleteByPkgName(String table, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        String[] whereValue = { pkgName };

        try {
            int r = mDb.delete(table, ScanDb.APP_PKGNAME + "=?", whereValue);
            if (r != 1) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public synchronized void cleanTable(String table) {
        // The table name goes straight into the SQL text, and every row of that table is removed.
        mDb.execSQL("delete from " + table);
    }

    /**
     * Closes only when the count reaches 0. sInstance is then cleared, so the next getInstance
     * opens a new connection with a fresh count. Holds the class lock as getInstance does, so a
     * concurrent getInstance either counts a use before this or opens a new connection after it.
     */
    public synchronized void closeDb() {
        synchronized (ScanengDatabase.class) {
            if (sUseCount.decrementAndGet() == 0 && mDb != null) {
                Log.i("ScanengDb", "closeDb");
                mDb.close();
                mDb = null;
                sInstance = null;
            }
        }
    }
}
