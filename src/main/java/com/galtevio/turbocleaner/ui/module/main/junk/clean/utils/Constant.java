/*
 * Holds only constants for the junk-clean code: a package-file suffix, a charset name, a
 * store-page prefix, scan time thresholds, JSON field names, a request code, an intent action, a
 * filter file name, Long yes/no flags and setting keys.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.utils;

public class Constant {
    public final static String SUFFIX_APK = ".apk";

    public final static String CHARSET = "utf8";

    /**
     * A package name is appended directly after the trailing "id=" to form an app's details page
     * address.
     */
    public final static String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=";

    public final static String STR_BLANK = "";

    /*
     * Junk scan time sections
     */
    public final static long JUNK_SCAN_TIME_SECTION_0 = 0;
    /**
     * Values are milliseconds and match the suffix in each name, e.g. 10000 for 10s; they are not
     * declared in numeric order.
     */
    public final static long JUNK_SCAN_TIME_SECTION_10s = 10000;
    public final static long JUNK_SCAN_TIME_SECTION_11s = 11000;
    public final static long JUNK_SCAN_TIME_SECTION_15s = 15000;
    public final static long JUNK_SCAN_TIME_SECTION_16s = 16000;
    public final static long JUNK_SCAN_TIME_SECTION_20s = 20000;
    public final static long JUNK_SCAN_TIME_SECTION_2s = 2000;
    public final static long JUNK_SCAN_TIME_SECTION_30s = 30000;
    public final static long JUNK_SCAN_TIME_SECTION_3s = 3000;
    public final static long JUNK_SCAN_TIME_SECTION_40s = 40000;
    public final static long JUNK_SCAN_TIME_SECTION_50s = 50000;
    public final static long JUNK_SCAN_TIME_SECTION_5s = 5000;
    public final static long JUNK_SCAN_TIME_SECTION_6s = 6000;


    /*
     * Json keys for the data structure
     */
    public static final String JSON_DATA = "data";
    /**
     * Field names are matched case-sensitively, so values such as "packageName" and "verCode" must
     * keep their mixed case.
     */
    public static final String JSON_TYPE = "type";
    public static final String JSON_POSITION = "position";

    public static final String JSON_SUPERSCRIPT = "superscript";
    public static final String JSON_WEIGHT = "weight";
    public static final String JSON_STAR = "star";
    public static final String JSON_CTYPE = "ctype";
    public static final String JSON_TTYPE = "ttype";
    public static final String JSON_SWITCH = "switch";
    public static final String JSON_URL = "url";
    public static final String JSON_PKGNAME = "packageName";
    public static final String JSON_NAME = "name";
    public static final String JSON_VERNAME = "verName";
    public static final String JSON_ICON = "icon";
    public static final String JSON_DOWNLOAD = "download";
    public static final String JSON_VERCODE = "verCode";
    public static final String JSON_DESC = "desc";
    public static final String JSON_JSCODE = "jsCode";
    public static final String JSON_SIZE = "size";
    public static final String JSON_CLICKFUN = "clickFun";
    public static final String JSON_CLICKID = "clickId";
    public static final String JSON_ADGROUP = "adGroup";
    public static final String JSON_CID = "cid";
    public static final String JSON_SITE_URL = "siteUrl";
    public static final String JSON_IMPURL = "impUrl";
    public static final String JSON_IMPFUN = "impFun";

    public static final int REQUESTCODE_WIRE_SETTING = 300;
    public static final String ACTION_LOAD_FRAGMENT = "com.applenew.intent.phoneclean.action.LOAD_FRAGMENT";

    public static final String WHITE_LIST_FILTER = "white_list.filter";

    /**
     * These are boxed Long objects: comparing a primitive long with them unboxes them, while
     * comparing two Long references with == tests identity rather than value.
     */
    public static final Long YES = 1L;
    public static final Long NO = 0L;

    /**
     * Milliseconds per second, e.g. 5 * SECONDS = 5000, the same value as
     * JUNK_SCAN_TIME_SECTION_5s.
     */
    public static final long SECONDS = 1000;


    /**
     * Keys for two on/off settings, stored under these exact strings.
     */
    public static final String AV_DATABASE_UPDATE_SWITCH = "av_database_update";
    public static final String SEVEN_DAYS_SCAN_SWITCH = "seven_days_scan";
}
