package com.galtevio.turbocleaner.ui.module.main.junk.clean.cache;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;

import java.util.List;

/**
 * Shared access to the installed package list for the scan tasks.
 */
public class PackageManagerWrapper {
    private static PackageManagerWrapper sInstance;

    private PackageManager mPackageManager;

    public static synchronized PackageManagerWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new PackageManagerWrapper();
        }
        return sInstance;
    }

    /**
     * Only keeps the application's PackageManager, so it is cheap on the main thread; the list
     * itself is read when asked for.
     */
    public void init() {
        mPackageManager = TurboCleanerApplication.getAppInstance().getPackageManager();
    }

    /**
     * The packages installed right now, so installs and removals since the last call are seen.
     * The platform gives an empty list, never null.
     */
    public List<PackageInfo> getPkgInfoList() {
        return mPackageManager.getInstalledPackages(0);
    }
}
