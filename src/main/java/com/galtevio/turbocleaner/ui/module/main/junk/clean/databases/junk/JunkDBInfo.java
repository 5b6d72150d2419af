/*
 * Names and version for the locked-junk database, copied into JunkCheckDBHelper's constants for
 * its schema and queries.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk;

public class JunkDBInfo {
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String FILE_PATH = "filepath";
    public static final String STATUS = "status";
    public static final String TABLE_NAME = "t_junk_locked";
    public static final int VERSION = 1;
    public static final String DB_NAME = "junk_checked_db.db";
}
