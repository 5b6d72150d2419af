package com.galtevio.turbocleaner.ui.module.main.junk.clean.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads this app's own manifest values.
 */
public class ManifestUtil {

    /**
     * The versionCode of this app's manifest, or 0 if the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
