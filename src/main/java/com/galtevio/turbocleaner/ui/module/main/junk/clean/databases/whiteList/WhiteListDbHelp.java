/*
 * Defines the white_list table and the column and style names WhiteListDb uses to read and write
 * it, and opens that database file through SQLiteOpenHelper. Two static checks, isWhiteApp and
 * isWhiteFolder, answer from fixed lists without touching the database. onCreate builds the table
 * the first time a connection to a new file is opened.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.whiteList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WhiteListDbHelp extends SQLiteOpenHelper {

    /**
     * Column names used in queries. onCreate spells the names out again as literals instead of
     * using these constants, so any change here must also be made there.
     */
    public static final String COLOUM_STYLE = "style";
    public static final String COLOUM_PKG_NAME = "pkg_name";
    public static final String COLOUM_PATH = "path";
    public static final String COLOUM_TYPE = "type";
    public static final String COLOUM_LABEL = "label";
    public static final String COLOUM_DESC = "desc";
    public static final String COLOUM_DESC_ID = "desc_id";
    public static final String COLOUM_ID = "id";
    public static final String TABLE_NAME = "white_list";
    public static final String DATABASE_NAME = "white_list.db";
    public static final int DATABASE_VERSION = 1;
    /**
     * Values stored in the style column. WhiteListDb compares them ignoring case when reading
     * rows, but its SQL queries match them exactly.
     */
    public static final String STYLE_ADVFOLDER = "style_adv_folder";
    public static final String STYLE_APK = "style_apk";
    public static final String STYLE_THUMBNAIL = "style_thumbnail";
    public static final String STYLE_RESIDUAL = "style_residual";
    public static final String STYLE_EMPTY_FOLDER = "style_empty_folder";
    public static final String STYLE_CACHE = "style_cache";
    /**
     * Comma-joined package names that isWhiteApp checks with String.contains.
     */
    public static final String WHITE_PKGS = "com.android.browser,com.android.camera," +
            "com.android.launcher5,com.android.launcher6,com.android.lock," +
            "com.vlife.magazine.lock,com.adflash.quicktouch.g,com.google.android.gms,com.google.android.gsf," +
            "com.google.android.partnersetup,com.android.systemui";

    /**
     * Prefix checks run first, then a substring test against WHITE_PKGS; the entries there that
     * start with com.android are already caught by the prefix test. packageName must not be null.
     * Because contains searches the whole joined string, any packageName that occurs inside it,
     * such as part of one entry, also counts as a match.
     */
    public static boolean isWhiteApp(String packageName) {
        if (packageName.startsWith("com.qualcomm"))
            return true;
        if (packageName.startsWith("com.android"))
            return true;
        if (packageName.startsWith("com.applenew"))
            return true;
        if (packageName.startsWith("com.technow"))
            return true;
        if (packageName.startsWith("com.jainatech"))
            return true;
        if (WhiteListDbHelp.WHITE_PKGS.contains(packageName))
            return true;
        return false;
    }

    /**
     * 判断是否是白名单文件夹
     */
    public static boolean isWhiteFolder(String fileName) {
        // Comparisons are exact and case-sensitive against the bare name. Only the last check uses
        // endsWith, so any name ending in that text matches.
        if (fileName.equals(".akdbs"))
            return true;
        if (fileName.equals(".magazine"))
            return true;
        if (fileName.equals(".security"))
            return true;
        if (fileName.equals(".fero"))
            return true;
        if (fileName.equals(".camera"))
            return true;
        if (fileName.equals(".qrcamera"))
            return true;
        if (fileName.equals(".zkcamera"))
            return true;
        if (fileName.equals(".karbonn"))
            return true;
        if (fileName.equals(".quicktouch"))
            return true;
        if (fileName.equals(".statistic"))
            return true;
        if (fileName.equals(".jg"))
            return true;
        if (fileName.equals(".theme"))
            return true;
        if (fileName.endsWith("com.android.vending"))
            return true;
        if (fileName.equals(".vlifemagazine"))
            return true;
        return false;
    }

    /**
     * Uses the fixed file name and version 1; WhiteListDb uses this constructor.
     */
    public WhiteListDbHelp(Context context) {

        super(context, WhiteListDbHelp.DATABASE_NAME, null, DATABASE_VERSION);
    }

    public WhiteListDbHelp(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The lint suppression silences the warning that this SQLiteOpenHelper overload needs a newer
     * API level than the minimum the app supports.
     */
    @SuppressLint("NewApi")
    public WhiteListDbHelp(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version,
                           DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        StringBuffer buffer = new StringBuffer();
        // id is an autoincrement key that WhiteListDb never reads. style is the only NOT NULL
        // column, so an insert without a style fails. type is TEXT and desc_id is INTEGER,
        // matching how WhiteListDb writes and reads them.
        String sql = buffer.append(("CREATE TABLE IF NOT EXISTS " + WhiteListDbHelp.TABLE_NAME)).append("(").append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(("style TEXT NOT NULL,")).append(("pkg_name TEXT,"))
                .append(("path TEXT ,")).append(("type TEXT ,"))
                .append(("label TEXT ,")).append(("desc TEXT ,"))
                .append(("desc_id INTEGER ")).append((")")).toString();
        // IF NOT EXISTS means this statement does nothing if the table is already in the file.
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
