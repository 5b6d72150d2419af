/*
 * Defines and opens the SQLite store for scan results. The scan_result table holds per-app scan
 * records and the white_apps table holds package entries, both built from the column-name
 * constants here. A fresh database at VERSION 3 gets both tables from onCreate, and older ones are
 * brought forward step by step in onUpgrade. getWritableDatabase wraps the helper's open: if the
 * open fails, it deletes the database file and tries once more.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScanDb extends SQLiteOpenHelper {
    /**
     * Raising this makes onUpgrade run on existing installs, with the stored version passed as
     * oldVersion.
     */
    public static final int VERSION = 3;
    public static final String DB_NAME = "scan_db.db";
    private SQLiteDatabase mDataBase;
    private Context mContext;
    public static final String TABLE_NAME = "scan_result";
    public static final String TABLE_NAME_WHITE = "white_apps";

    public static final String APP_PKGNAME = "pkg_name";
    public static final String APP_NAME = "app_name";
    public static final String APP_PATH = "app_path";
    public static final String VIRUS_NAME = "virus_name";
    public static final String VIRUS_TYPE = "virus_type";
    public static final String APP_PRI = "app_pri";
    public static final String SCAN_TIME = "last_time";
    public static final String ENG_TYPE = "eng_type";
    public static final String APP_TYPE = "app_type";
    public static final String KVAL_VER = "kval_ver";

    public ScanDb(Context context) {
        super(context, DB_NAME, null, VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createApplistTable(db);
        createWhitelistAppTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps add up: upgrading from 1 runs both, and upgrading from 2 runs only the
        // white-list step. If the column add fails, the error is printed and ignored, because
        // alterTable's result is not checked.
        if (oldVersion < 2) {
            alterTable(db, ScanDb.TABLE_NAME, ScanDb.APP_PRI, "INTEGER");
        }
        if (oldVersion < 3) {
            createWhitelistAppTable(db);
        }
    }

    /**
     * Builds, for example, "ALTER TABLE scan_result ADD app_pri INTEGER". Returns false instead of
     * throwing when SQLite rejects it, such as when the column already exists.
     */
    private boolean alterTable(SQLiteDatabase db, String tableName,
                               String clumnName, String clumnType) {
        boolean ret = true;
        StringBuilder alterString = new StringBuilder("ALTER TABLE ");
        alterString.append(tableName).append(" ADD ").
                append(clumnName).append(" ").append(clumnType);
        try{
            db.execSQL(alterString.toString());
        }catch(Exception e)
        {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // If the first open throws, the file is removed and a second open is made. An exception
        // from the second open is not caught, and all earlier rows are gone.
        try {
            mDataBase = super.getWritableDatabase();
        } catch (Exception e) {
            mContext.deleteDatabase(DB_NAME);
            mDataBase = super.getWritableDatabase();
        }

        return mDataBase;
    }



    /**
     * Already includes app_pri, so databases created at version 2 or later never need the
     * version-1 alter. IF NOT EXISTS makes repeat calls harmless.
     */
    public void createApplistTable(SQLiteDatabase db) {
        String sql = new StringBuffer().append("CREATE TABLE IF NOT EXISTS ")
                .append(TABLE_NAME).append("(")
                .append(APP_PKGNAME + " TEXT,")
                .append(APP_NAME + " TEXT,")
                .append(APP_PATH + " TEXT,")
                .append(VIRUS_NAME + " TEXT,")
                .append(VIRUS_TYPE + " INTEGER,")
                .append(SCAN_TIME + " INTEGER,")
                .append(ENG_TYPE + " INTEGER,")
                .append(APP_TYPE + " INTEGER,")
                .append(KVAL_VER + " INTEGER,")
                .append(APP_PRI + " INTEGER")
                .append(")").toString();

        db.execSQL(sql);
    }

    /**
     * There is no key or unique constraint, so one package may be stored in several rows.
     */
    public void createWhitelistAppTable(SQLiteDatabase db) {
        String sql = new StringBuffer().append("CREATE TABLE IF NOT EXISTS ")
                .append(TABLE_NAME_WHITE).append("(")
                .append(APP_PKGNAME + " TEXT,")
                .append(APP_TYPE + " INTEGER,")
                .append(APP_PRI + " INTEGER")
                .append(")").toString();

        db.execSQL(sql);
    }

    public ScanDb(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

}
