/*
 * Holds one process-wide JunkCheckedDatabaseManager around a JunkCheckDBHelper, and
 * initializeInstance must set it before getInstance is called. executeQuery and executeQueryTask
 * open the database, hand it to a QueryExecutor and close it afterwards. executeQuery does this on
 * the calling thread, executeQueryTask on a new one.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk;

import android.database.sqlite.SQLiteDatabase;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.BaseDataBaseManager;

public class JunkCheckedDatabaseManager extends BaseDataBaseManager<JunkCheckDBHelper> {
    private static JunkCheckedDatabaseManager instance;

    /**
     * 初始化database
     */
    public static synchronized void initializeInstance(JunkCheckDBHelper openHelper) {
        // Later calls are ignored, so the first helper passed stays in use.
        if (instance == null) {
            instance = new JunkCheckedDatabaseManager(openHelper);
        }
    }

    /**
     * 获取实例
     */
    public static synchronized JunkCheckedDatabaseManager getInstance() {
        if (instance == null) {
            // Thrown instead of creating an instance, since no helper is available here.
            throw new IllegalStateException(JunkCheckedDatabaseManager.class.getSimpleName()
                    + " is not initialized, call initialize(..) method first.");
        }
        return instance;
    }

    protected JunkCheckedDatabaseManager(JunkCheckDBHelper helper) {
        super(helper);
    }

    /**
     * 异步执行数据库读取任务
     *
     * @param executor 查询操作实现类
     */
    public void executeQueryTask(final QueryExecutor executor) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If executor.run throws, closeDatabase below is skipped and the thread ends.
                SQLiteDatabase database = openDatabase();
                executor.run(database);
                closeDatabase();
            }
        }).start();
    }

    /**
     * 同步查询数据库
     *
     * @param executor 查询操作实现类
     */
    public void executeQuery(final QueryExecutor executor) {
        final SQLiteDatabase database = openDatabase();
        executor.run(database);
        closeDatabase();
    }
}
