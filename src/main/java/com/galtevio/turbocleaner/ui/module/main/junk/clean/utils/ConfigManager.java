/*
 * Keeps a running total of cleaned size in the app's default SharedPreferences behind one lazily
 * built shared instance. getInstance stores the application context before it first touches the
 * holder class, whose initializer passes that context to the constructor; later calls replace the
 * stored context but still return the first instance.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConfigManager {
    private final SharedPreferences mSharedPreferences;

    private ConfigManager(Context ctx) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        mSharedPreferences.registerOnSharedPreferenceChangeListener(
                new SharedPreferences.OnSharedPreferenceChangeListener() {
                    @Override
                    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
                    }
                });
    }

    private static Context context;
    private static class InnerConfigManager {
        private static final ConfigManager instance = new ConfigManager(context);
    }

    public static ConfigManager getInstance(Context context) {
        ConfigManager.context = context.getApplicationContext();
        return InnerConfigManager.instance;
    }

    public void addCleanedSize(long addedCleanedSize) {
        final String key = "TotalCleanedSize";
        // A missing key reads as 0, so the first call stores just the added value, e.g. 0 + 4096 =
        // 4096, and commit writes synchronously before returning.
        long totalCleanedSize = getTotalCleanedSize() + addedCleanedSize;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(key, totalCleanedSize);
        editor.commit();
    }

    public long getTotalCleanedSize() {
        final String key = "TotalCleanedSize";
        return mSharedPreferences.getLong(key, 0);
    }

    public void getJunkCleanFlag() {

    }

    public void updateJunkCleanFlag(boolean b) {
    }
}
