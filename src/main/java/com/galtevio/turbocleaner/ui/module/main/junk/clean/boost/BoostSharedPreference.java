/*
 * Static getters and setters that keep a few flags and numbers in the app's default
 * SharedPreferences, one key per value. Each setter writes with commit, which saves synchronously
 * on the calling thread, and ignores its boolean result. Each getter returns a fixed default when
 * its key was never written: 0 for the grant time, false for the existence flag, and -1 or -1.0f
 * for the three version values, which callers can treat as not recorded.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.boost;

import android.content.Context;
import android.preference.PreferenceManager;

public class BoostSharedPreference {
    //开启权限的时间
    private static final String GRANT_PERMISSION_TIME = "grant_time";
    /**
     * Six hours in milliseconds: 6 * 60 * 60 * 1000 = 21,600,000, which fits in int arithmetic
     * before it is widened to long.
     */
    public static final long GRANT_PERMISSION_INTERVAL = 6 * 60 * 60 * 1000;
    //金盾是否存在
    private static final String EXIST_BOOST = "boost_exist";
    //获取miui的版本
    private static final String MIUI_VERSION = "mi_version";
    //获取魅族的rom版本
    private static final String MEIZU_ROM = "mz_rom";
    //获取华为的版本
    private static final String HUAWEI_VERSION = "hw_version";

    ///////////////////////////////////////////////////////////////////////////
    // 开启权限的时间
    ///////////////////////////////////////////////////////////////////////////
    public static long getGrantPermissionTime(Context context) {
        // Returns 0 when no time was stored; the unit is whatever the caller passed to
        // setGrantPermissionTime.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(GRANT_PERMISSION_TIME, 0);
    }

    public static void setGrantPermissionTime(Context context, long time) {
        // commit blocks until the value is written to storage, so calling this on the main thread
        // stalls it briefly.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putLong(GRANT_PERMISSION_TIME, time).commit();
    }


    ///////////////////////////////////////////////////////////////////////////
    // 判断金盾是否存在
    ///////////////////////////////////////////////////////////////////////////
    public static boolean existBoost(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(EXIST_BOOST, false);
    }

    public static void setExistBoost(Context context, boolean exist) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(EXIST_BOOST, exist).commit();
    }

    /////////////////////////////////////////////////////////
    //记录MIUI的版本
    ////////////////////////////////////////////////////////

    public static int getMIUIVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(MIUI_VERSION, -1);
    }

    public static void setMIUIVersion(Context context, int version) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putInt(MIUI_VERSION, version).commit();
    }
    //////////////////////////////////////////////////////////////
    //记录flyme的版本
    ////////////////////////////////////////////////////////////

    public static int getMeizuRom(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(MEIZU_ROM, -1);
    }

    public static void setMeizuRom(Context context, int rom) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putInt(MEIZU_ROM, rom).commit();
    }
    /////////////////////////////////////////////////////////////////
    //记录华为的版本号
    /////////////////////////////////////////////////////////////////

    public static float getHuaweiVersion(Context context) {
        // The version is stored as a float, so it keeps only float precision, and -1.0f marks that
        // no value was stored.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat(HUAWEI_VERSION, -1.0f);
    }

    public static void setHuaweiVersion(Context context, float version) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putFloat(HUAWEI_VERSION, version).commit();
    }

}
