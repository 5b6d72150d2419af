package com.galtevio.turbocleaner.ui.module.main.junk.clean.databases;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one database connection among its users. Every openDatabase must be matched by one
 * closeDatabase; the connection is closed when the last user has closed it.
 */
public abstract class BaseDataBaseManager<T extends SQLiteOpenHelper> {
    private final T mHelper;
    private SQLiteDatabase mDatabase;
    private int mOpenCounter = 0;

    protected BaseDataBaseManager(T helper) {
        mHelper = helper;
    }

    /**
     * May return null when the helper can't open the database.
     */
    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = mHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        if (mOpenCounter > 0) {
            mOpenCounter--;
        }
        if (mOpenCounter == 0 && mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }
}
