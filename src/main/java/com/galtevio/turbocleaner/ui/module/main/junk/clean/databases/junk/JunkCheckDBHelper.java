/*
 * Opens the SQLite database that holds the locked-junk table and creates its single four-column
 * table on first open. getWritableDatabase recovers from an unreadable file by deleting the file
 * and recreating it. It returns null when even that fails, and the DAO methods test for that null.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JunkCheckDBHelper extends SQLiteOpenHelper {
    public static final String ID = JunkDBInfo.ID;
    public static final String TYPE = JunkDBInfo.TYPE;
    public static final String FILE_PATH = JunkDBInfo.FILE_PATH;
    public static final String STATUS = JunkDBInfo.STATUS;
    public static final String TABLE_NAME = JunkDBInfo.TABLE_NAME;
    public static final int VERSION = JunkDBInfo.VERSION;
    public static final String DB_NAME = JunkDBInfo.DB_NAME;

    /**
     * Kept only so the database file can be deleted when opening fails.
     */
    private Context mContext;

    public JunkCheckDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer buffer = new StringBuffer();
        // No column is a key or unique, so several rows may share an id or a path.
        buffer.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(")
                .append(ID + " INTEGER,")
                .append(TYPE + " INTEGER,")
                .append(FILE_PATH + " TEXT,")
                .append(STATUS + " INTEGER")
                .append(")");
        db.execSQL(buffer.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase database = null;
        try {
            try {
                database = super.getWritableDatabase();
            } catch (SQLException e) {
                // The database file can't be opened: drop it and create it again
                mContext.deleteDatabase(DB_NAME);
                database = super.getWritableDatabase();
            }
        } catch (Exception e) {

        }
        return database;
    }
}
