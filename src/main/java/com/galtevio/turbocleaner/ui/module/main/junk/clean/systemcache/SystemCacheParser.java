/*
 * Measures the cache size of installed packages, one package per call, and reports each result
 * through the IScanCallBack messages and an optional SysCacheParserCallBack. initSystemCacheParser
 * must run first to pick the query path and load the package list; then setScanLastPosition, then
 * parseSystemCache for each index in order. On Android O and later the size comes straight from
 * StorageStatsManager. On older releases the package manager's getPackageSizeInfo is called by
 * reflection with a Binder observer, and the calling thread blocks on mLock until that observer
 * reports and wakes it. The package whose index equals scanLastPosition is followed by the
 * all-completed message.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.systemcache;

import android.annotation.TargetApi;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanCallBack;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.cache.PackageManagerWrapper;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk.JunkCheckedDaoImpl;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.whiteList.WhiteListDbHelp;

import java.lang.reflect.Method;
import java.util.List;

public class SystemCacheParser {
    /**
     * Monitor shared by parseSystemCache and SystemCacheObserver, so that a pre-O size query and
     * the wake-up after it happen in order.
     */
    private Object mLock = new Object();
    /**
     * Set true while parseSystemCache waits for an observer. The observer clears it and calls
     * notify only when it is set.
     */
    private boolean sysRun = false;
    private Context mCtx = null;
    private PackageManager mPackageManager;
    private List<PackageInfo> mInstalledPackageInfo = null;
    /**
     * Index of the final package. A call whose position matches sends HANDLER_CACHE_ALL_COMPLETED
     * after its own result.
     */
    private int scanLastPosition;

    public static final int SYS_CACHE_SCAN_CFG_MASK_NOT_CHECK_LOCKED_STATUS = (1 << 4);
    /**
     * Bit 4 (value 16) is clear here, so 1 & 16 == 0 and each package's checked state is read from
     * the junk DAO.
     */
    private int mScanCfgMask = 1;

    private IScanCallBack mCB;

    private Method method;
    StorageStatsManager statsManager;
    UserHandle userHandle;

    public int getScanLastPosition() {
        return scanLastPosition;
    }

    public void setScanLastPosition(int position) {
        this.scanLastPosition = position;
    }

    public void notifyStop() {

    }

    public SystemCacheParser(Context context) {
        mCtx = context;
    }

    /**
     * Always stores the callback, even when it returns early. A second call keeps the package list
     * and query objects from the first call. Any exception during setup is printed, and the method
     * still returns true.
     */
    public boolean initSystemCacheParser(IScanCallBack iScanCallBack) {
        mCB = iScanCallBack;
        if (mCtx == null) return false;
        if (mInstalledPackageInfo != null) return true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mPackageManager = mCtx.getPackageManager();
                statsManager = (StorageStatsManager) mCtx.getSystemService(mCtx.STORAGE_STATS_SERVICE);
                userHandle = android.os.Process.myUserHandle();
            } else {
                mPackageManager = mCtx.getPackageManager();
                // Pre-O path. The method is looked up on the PackageManager class and later
                // invoked on the instance returned by the context.
                method = PackageManager.class.getDeclaredMethod("getPackageSizeInfo",
                        new Class[]{String.class, IPackageStatsObserver.class});
            }
            mInstalledPackageInfo = PackageManagerWrapper.getInstance().getPkgInfoList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public List<PackageInfo> getInstalledPackageInfo() {
        return mInstalledPackageInfo;
    }

    /**
     * When position equals scanLastPosition, the all-completed message follows this package's
     * result, or its failure.
     */
    public void parseSystemCache(String pkg, int position) {
        boolean checkLocked = false;
        JunkCheckedDaoImpl junkDao = null;
        if ((mScanCfgMask & SYS_CACHE_SCAN_CFG_MASK_NOT_CHECK_LOCKED_STATUS) == 0) {
            junkDao = JunkCheckedDaoImpl.getIns(TurboCleanerApplication.getAppInstance());
            checkLocked = true;
        }
        SystemCacheJunk junk = new SystemCacheJunk();
        junk.setPackageName(pkg);
        if (checkLocked && junkDao != null) {
            junk.setChecked(junkDao.checkLocked(-1024, true));
        }
        try {
            // Loading the label throws for a package that is not installed. Control then jumps to
            // the catch block, so no per-package result is sent for it.
            junk.setLable(mPackageManager.getApplicationInfo(junk.getPackageName(), 0).loadLabel(mPackageManager).toString());
            synchronized (mLock) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Whitelisted packages report size 0, as on older releases.
                    long sysCacheSize = WhiteListDbHelp.isWhiteApp(pkg) ? 0 : calcCacheSize(statsManager.queryStatsForPackage(StorageManager.UUID_DEFAULT, pkg, userHandle));
                    // Same order on every path: parser callback, then size, then per-package
                    // message, then the all-completed message if this is the last index.
                    if (mParserCallBack != null) mParserCallBack.onParserFinish(sysCacheSize);
                    junk.setSize(sysCacheSize);
                    if (null != mCB) {
                        mCB.callbackMessage(SystemCacheScanTask.HANDLER_CACHE_PARSER_COMPLETE, 0, 0, junk);
                        if (position == scanLastPosition)
                            mCB.callbackMessage(SystemCacheScanTask.HANDLER_CACHE_ALL_COMPLETED, 0, 0, null);
                    }
                    // Re-entrant on the monitor already held. It only clears sysRun and wakes a
                    // waiter if one was left set.
                    synchronized (mLock) {
                        if (sysRun) {
                            sysRun = false;
                            mLock.notify();
                        }
                    }
                } else {
                    // Whitelisted packages, or a failed reflection lookup, get size 0 at once
                    // without asking the system.
                    if (method != null && !WhiteListDbHelp.isWhiteApp(pkg)) {
                        IPackageStatsObserver.Stub obs = new SystemCacheObserver(junk, position);
                        method.invoke(mPackageManager, pkg, obs);
                        sysRun = true;
                        // wait releases mLock, which lets the observer's synchronized block run on
                        // its Binder thread and call notify. There is no timeout, so the scan
                        // stays here until the observer fires.
                        if (sysRun) mLock.wait();
                    } else {
                        if (mParserCallBack != null) mParserCallBack.onParserFinish(0L);
                        junk.setSize(0);
                        if (null != mCB) {
                            mCB.callbackMessage(SystemCacheScanTask.HANDLER_CACHE_PARSER_COMPLETE, 0, 0, junk);
                            if (position == scanLastPosition)
                                mCB.callbackMessage(SystemCacheScanTask.HANDLER_CACHE_ALL_COMPLETED, 0, 0, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed last package still ends the scan.
            if (null != mCB && position == scanLastPosition)
                mCB.callbackMessage(SystemCacheScanTask.HANDLER_CACHE_ALL_COMPLETED, 0, 0, null);
        }
    }

    public void setParserCallBack(SysCacheParserCallBack parserCallBack) {
        this.mParserCallBack = parserCallBack;
    }

    /**
     * Optional listener. It receives each computed size before the junk and messages are sent.
     */
    private SysCacheParserCallBack mParserCallBack = null;

    public interface SysCacheParserCallBack {
        void onParserFinish(long sysCacheSize);
    }

    /**
     * Binder callback for one pre-O size query. It carries the junk and index it was created for,
     * reports the size like the O path does, and then wakes the thread blocked in
     * parseSystemCache.
     */
    private class SystemCacheObserver extends IPackageStatsObserver.Stub {
        private SystemCacheJunk junk;
        private int position;

        public SystemCacheObserver(SystemCacheJunk junk, int position) {
            this.junk = junk;
            this.position = position;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
            long sysCacheSize = calcCacheSize(pStats);
            if (mParserCallBack != null) mParserCallBack.onParserFinish(sysCacheSize);
            junk.setSize(sysCacheSize);
            if (null != mCB) {
                mCB.callbackMessage(SystemCacheScanTask.HANDLER_CACHE_PARSER_COMPLETE, 0, 0, junk);
                if (position == scanLastPosition) {
                    mCB.callbackMessage(SystemCacheScanTask.HANDLER_CACHE_ALL_COMPLETED, 0, 0, null);
                }
            }
            synchronized (mLock) {
                if (sysRun) {
                    sysRun = false;
                    mLock.notify();
                }
            }
        }
    }

    /**
     * A positive cache of at most 24 << 10 = 24576 bytes counts as 0 on API 17 and later. For
     * example, 20000 gives 0 and 30000 stays 30000. A null stats object gives 0.
     */
    public long calcCacheSize(PackageStats pStats) {
        if (pStats == null) return 0L;
        long cacheSize = pStats.cacheSize;
        return ((cacheSize > 0) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) &&
                (cacheSize <= (24 << 10)))
                ? 0
                : cacheSize;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public long calcCacheSize(StorageStats pStats) {
        if (pStats == null) return 0L;
        long cacheSize = pStats.getCacheBytes();
        return ((cacheSize > 0) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) &&
                (cacheSize <= (24 << 10)))
                ? 0
                : cacheSize;
    }

}
