/*
 * Callback given an open database by JunkCheckedDatabaseManager's query methods.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk;

import android.database.sqlite.SQLiteDatabase;

/**
 * 查询操作接口
 */
public interface QueryExecutor {
    public void run(SQLiteDatabase database);
}
