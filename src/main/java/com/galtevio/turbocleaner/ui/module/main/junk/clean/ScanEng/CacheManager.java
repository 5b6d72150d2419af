/*
 * Process-wide cache of ApkInfo scan results keyed by package name, loaded once from
 * ScanengDatabase when the singleton is built. Every read and write of the map holds the static
 * LOCK. setApkInfo changes memory only, while removeApkInfo also deletes the row from the
 * scan_result table. getAllVirusApp and getBlackCount derive the current virus list from the
 * cached verdicts.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng;

import android.content.Context;
import android.text.TextUtils;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheManager {
    public static final Object LOCK = new Object();
    private static CacheManager sCacheManager = null;
    private ScanengDatabase mScanDb;
    private Map<String, ApkInfo> mApkInfoMap;
    private Context mContext;

    CacheManager(Context context) {
        mApkInfoMap = new HashMap<>();
        mContext = context;
        init();
        initData();
    }

    /**
     * Synchronized so only one instance is built; the Context from the first call is kept for the
     * life of the process, and later arguments are ignored.
     */
    public static synchronized CacheManager getIns(Context context) {
        if (sCacheManager == null) {
            sCacheManager = new CacheManager(context);
        }

        return sCacheManager;
    }

    private void init() {
        mScanDb = ScanengDatabase.getInstance(mContext);
    }

    /**
     * Rows that share a package name overwrite each other, so the last row returned by
     * getAllApkInfo wins.
     */
    private void initData() {
        List<ApkInfo> apkInfoList = mScanDb.getAllApkInfo();
        synchronized (LOCK) {
            for (ApkInfo apkInfo : apkInfoList) {
                mApkInfoMap.put(apkInfo.getPkgName(), apkInfo);
            }
        }
    }

    public ApkInfo getApkInfo(String pkgName) {
        if (mApkInfoMap == null) {
            return null;
        }
        synchronized (LOCK) {
            return mApkInfoMap.get(pkgName);
        }
    }

    /**
     * Replaces any entry with the same pkgName in memory only; nothing is written to the database
     * here.
     */
    public void setApkInfo(ApkInfo apkInfo) {
        if (apkInfo == null) {
            return;
        }
        synchronized (LOCK) {
            mApkInfoMap.put(apkInfo.pkgName, apkInfo);
        }
    }

    public void removeApkInfo(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        synchronized (LOCK) {
            mApkInfoMap.remove(pkgName);
        }
        // The database delete runs after the lock is released, so other threads may see the map
        // change before the row is gone.
        mScanDb.deleteByPkgName("scan_result", pkgName);
    }

    /**
     * Returns a new list of entries whose isBlack is true, which leaves out ignored ones. It also
     * updates the system flag on the shared cached objects, not on copies.
     */
    public List<ApkInfo> getAllVirusApp() {
        List<ApkInfo> apkInfoList = new ArrayList<>();
        boolean isSystem;

        synchronized (LOCK) {
            for (ApkInfo ai : mApkInfoMap.values()) {
                if (ai.isBlack()) {
                    isSystem = AppUtil.isSystemApp(ai.getPkgName());
                    ai.setIsSystemApp(isSystem);
                    apkInfoList.add(ai);
                }
            }
        }

        return apkInfoList;
    }

    public List<ApkInfo> getIngoreApps() {
        List<ApkInfo> apkInfoList = new ArrayList<>();

        synchronized (LOCK) {
            for (ApkInfo ai : mApkInfoMap.values()) {
                if (ai.isIgnore()) {
                    apkInfoList.add(ai);
                }
            }
        }

        return apkInfoList;
    }

    /**
     * getAllVirusApp always returns a new list, so the count is its size, for example 0 when
     * nothing is black.
     */
    public int getBlackCount() {
        List<ApkInfo> blackApkInfoList;

        blackApkInfoList = getAllVirusApp();

        return blackApkInfoList == null ? 0 : blackApkInfoList.size();
    }
}
