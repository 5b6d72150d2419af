/*
 * Finds cache junk on external storage for each installed app, then optionally empty folders and
 * thumbnails, reporting every finding through the bound callback. scan drives the order: a start
 * message, then the per-package cache pass, then the empty-folder and thumbnail sub-tasks unless
 * their whitelist checks say to skip them. A finish message is sent from a finally block whatever
 * happens. For each package, two path-database queries feed one list: fixed paths resolved through
 * PathMd5, and parent folders whose subfolders are matched by a regular expression at a set depth.
 * The controller stored by scan is polled between steps, so a stop request ends the work early.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.sdcache;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanCallBack;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTaskController;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.MsgId;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.cache.PackageManagerWrapper;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.PathDatabase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk.JunkCheckedDaoImpl;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.datamanager.JunkStandardDataManager;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.emptyfolders.EmptyFoldersScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.thumbnail.ThumbnailScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.FileUtil;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.PathMd5;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.whitefilter.FileFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Keeps the controller, storage root and scan type as per-run state. mSdCardPath is set at the
 * start of scanSDCache and read by both per-package queries, so those queries depend on it having
 * run first.
 */
public class SdcardCacheScanTask extends IScanTask.BaseScanTask {
    /**
     * Static monitor shared by every instance: both query methods hold it while reading a cursor,
     * so reads of the path database never overlap across tasks. As a string literal it is
     * interned, so any other code locking on the same literal shares this monitor.
     */
    public static final String lock = "mLock";

    private IScanTaskController mCtrl;
    private String mSdCardPath = null;
    /**
     * Passed to both database queries to choose which rows apply, standard or advanced.
     */
    private int mScanType = SCAN_TYPE_STANDARD;
    private PathMd5 pathMd5 = new PathMd5();

    /**
     * Bit flags for the scan; the value 1 leaves APP_CACHE_SCAN_CFG_MASK_NOT_CHECK_LOCKED_STATUS
     * clear (1 & 0x010 is 0), so both queries look up each item's locked state.
     */
    private int mScanCfgMask = 1;

    public static final int APP_CACHE_SCAN_CFG_MASK_NOT_CHECK_LOCKED_STATUS = 0x010;
    /**
     * Standard
     */
    public static final int SCAN_TYPE_STANDARD = 1;
    /**
     * Advanced
     */
    public static final int SCAN_TYPE_ADVANCED = 2;

    /**
     * Offsets added to each row's desc_id so ids from the two queries fall in separate ranges
     * before the locked-state lookup: desc_id 5 becomes 300005 for a fixed path and 400005 for a
     * regular-expression rule.
     */
    private static final int APP_CACHE_START_ID = 300000;
    private static final int APP_CACHE_REGULAR_START_ID = 400000;

    /**
     * The type is not checked here; it is handed straight to the database queries.
     */
    public SdcardCacheScanTask(int type) {
        super();
        mScanType = type;
    }

    public int getScanType() {
        return mScanType;
    }

    public void setScanType(int type) {
        mScanType = type;
    }

    @Override
    public String getTaskDesc() {
        return "SdcardCacheScanTask";
    }

    @Override
    public boolean scan(IScanTaskController ctrl) {
        mCtrl = ctrl;
        try {
            if (mCB != null) {
                mCB.callbackMessage(MsgId.SDCARD_CACHE_SCAN_START, 0, 0, null);
            }

            if ((ctrl != null) && ctrl.checkStop()) {
                return true;
            }
            scanSDCache();
            if ((ctrl != null) && ctrl.checkStop()) {
                return true;
            }

            /* standard emptyfolder */
            if (!JunkStandardDataManager.emptyFolderisInWhiteList()) {
                long startTime = System.currentTimeMillis();
                scanEmptyFolders();
                long endTime = System.currentTimeMillis();
                // Elapsed milliseconds over 1000, e.g. 1500 ms logs 1.5; the float literal keeps
                // the division from truncating.
                double seconds = (endTime - startTime) / 1000.0F;
                Log.e("ScanTime", "emptyFolder=" + seconds);
                if ((ctrl != null) && ctrl.checkStop()) {
                    return true;
                }
            }

            /* standard thumbnail */
            if (!JunkStandardDataManager.thumbnailisInWhiteList()) {
                long startTime = System.currentTimeMillis();
                scanThumbnail();
                long endTime = System.currentTimeMillis();
                double seconds = (endTime - startTime) / 1000.0F;
                Log.e("ScanTime", "thumbnail=" + seconds);
            }
        } finally {
            if (mCB != null) {
                mCB.callbackMessage(MsgId.SDCARD_CACHE_SCAN_FINISH, 0, 0, null);
            }
        }
        return true;
    }

    /**
     * Enumerates installed packages, skipping whitelisted ones, and merges both query results for
     * each into one list. A SdcardCacheJunk is reported only when that list is non-empty. A null
     * package list means nothing is scanned, and the stop check before each package ends the loop
     * between packages.
     */
    private void scanSDCache() {
        if (mCB != null) {
            mCB.callbackMessage(202, 0, 0, null);
        }

        mSdCardPath = Environment.getExternalStorageDirectory().toString();
        // Database paths are concatenated directly onto this root in both queries.
        mSdCardPath = FileUtil.removeSlash(mSdCardPath);

        PackageManager pm = TurboCleanerApplication.getAppInstance().getPackageManager();

        List<PackageInfo> packInfos = PackageManagerWrapper.getInstance().getPkgInfoList();
        int pkgTotalCount = 0;
        if (packInfos != null) {
            pkgTotalCount = packInfos.size();
        }

        for (int i = 0; i < pkgTotalCount; i++) {
            if ((mCtrl != null) && mCtrl.checkStop()) {
                return;
            }
            PackageInfo pkgInfo = packInfos.get(i);
            //white list
            if (FileFilter.filterSDCacheByPackname(pkgInfo.packageName)) {
                continue;
            }
            List<SdcardCacheJunk.CacheItem> caches = new ArrayList<SdcardCacheJunk.CacheItem>();

            scanSdcardCache(pkgInfo, caches);
            scanSdcardCacheRegular(pkgInfo, caches);

            if (!caches.isEmpty()) { //find those junks!
                SdcardCacheJunk junk = new SdcardCacheJunk();
                junk.setLable(pkgInfo.applicationInfo.loadLabel(pm).toString());
                junk.setPkgName(pkgInfo.packageName);

                // Sorted by CacheItem's own natural ordering before the list is attached to the
                // junk entry.
                Collections.sort(caches);
                junk.setCacheList(caches);
                junk.setSize(junk.calcuSize());

                // The package entry is checked only if every item is; one unchecked item, such as
                // a locked one, clears it.
                boolean isCheck = true;
                Iterator<SdcardCacheJunk.CacheItem> it = caches.iterator();
                while (it.hasNext()) {
                    SdcardCacheJunk.CacheItem item = it.next();
                    if (!item.isChecked) {
                        isCheck = false;
                        break;
                    }
                }
                junk.setChecked(isCheck);

                if (mCB != null) {
                    mCB.callbackMessage(MsgId.SDCARD_CACHE_ITEM_FOUND, 0, 0, junk);
                }
            }

        }
    }

    /**
     * Runs a thumbnail sub-task with the same controller, so a stop also reaches it. Only its
     * per-result message is forwarded upward, as SDCARD_CACHE_ITEM_FOUND with the payload
     * unchanged; clean callbacks are ignored.
     */
    private void scanThumbnail() {
        ThumbnailScanTask thumbnailScanTask = new ThumbnailScanTask();
        thumbnailScanTask.bindCallback(new IScanCallBack() {

            @Override
            public void callbackMessage(int msgWhat, int arg1, int arg2, Object obj) {
                if (msgWhat == ThumbnailScanTask.HANDLER_SCAN_ONE_COMPLETE) {
                    if (mCB != null) {
                        mCB.callbackMessage(MsgId.SDCARD_CACHE_ITEM_FOUND, 0, 0, obj);
                    }
                }
            }

            @Override
            public void cleanScanCallBack(int msgWhat, int arg1, int arg2, Object obj) {

            }
        });
        thumbnailScanTask.scan(mCtrl);
    }

    /**
     * Runs an empty-folder sub-task with the same controller. Only its CB_TYPE_SCAN_FINISH message
     * is forwarded, as SDCARD_CACHE_ITEM_FOUND carrying the sub-task's payload unchanged.
     */
    private void scanEmptyFolders() {
        EmptyFoldersScanTask emptyFoldersScanTask = new EmptyFoldersScanTask();
        emptyFoldersScanTask.bindCallback(new IScanCallBack() {

            @Override
            public void callbackMessage(int msgWhat, int arg1, int arg2, Object obj) {
                if (msgWhat == EmptyFoldersScanTask.CB_TYPE_SCAN_FINISH) {
                    if (mCB != null) {
                        mCB.callbackMessage(MsgId.SDCARD_CACHE_ITEM_FOUND, 0, 0, obj);
                    }
                }
            }

            @Override
            public void cleanScanCallBack(int msgWhat, int arg1, int arg2, Object obj) {

            }
        });
        emptyFoldersScanTask.scan(mCtrl);
    }


    /**
     * Turns each row of the fixed-path query into a CacheItem. A row is dropped when PathMd5
     * yields an empty path, the file filter rejects it, it is a directory that is empty or cannot
     * be listed, or it does not exist. A continue inside this do-while jumps to moveToNext, so
     * skipped rows do not end the loop.
     */
    private void scanSdcardCache(PackageInfo pkgInfo, List<SdcardCacheJunk.CacheItem> caches) {
        boolean checkLocked = false;
        JunkCheckedDaoImpl junkDao = null;
        if ((mScanCfgMask & SdcardCacheScanTask.APP_CACHE_SCAN_CFG_MASK_NOT_CHECK_LOCKED_STATUS) == 0) { //判断是否需要锁定,忽略
            checkLocked = true;
            junkDao = JunkCheckedDaoImpl.getIns(TurboCleanerApplication.getAppInstance());
        }

        synchronized (lock) {
            Cursor cursor = PathDatabase.getInst().getSdCacheCursor(pkgInfo.packageName, mScanType);
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    SdcardCacheJunk.CacheItem item = new SdcardCacheJunk.CacheItem();
                    item.name = cursor.getString(cursor.getColumnIndex("item_name"));

                    item.path = cursor.getString(cursor.getColumnIndex("path"));
                    item.path = pathMd5.getFilePathByMd5(item.path);
                    if (TextUtils.isEmpty(item.path)) {
                        continue;
                    }
                    item.path = mSdCardPath + item.path;
                    File cachePath = new File(item.path);

                    if (FileFilter.filterFile(cachePath)) {
                        continue;
                    } else {
                        if (cachePath.isDirectory()) {
                            File[] children = cachePath.listFiles();
                            if ((children == null) || (children.length == 0)) {
                                continue;
                            }
                        }

                        if (cachePath.exists()) {
                            try {
                                // If resolving fails, the joined, non-canonical path is kept.
                                item.path = cachePath.getCanonicalPath();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            item.size = FileUtil.getFileSize(cachePath);
                            item.descId = cursor.getInt(cursor.getColumnIndex("desc_id")) + APP_CACHE_START_ID;
                            item.desc = cursor.getString(cursor.getColumnIndex("desc"));
                            if (checkLocked && (junkDao != null)) {
                                // Replaces the item's default checked state; an unchecked result
                                // then clears the package's checked flag in scanSDCache.
                                item.isChecked = junkDao.checkLocked(item.descId, true);
                            }
                            caches.add(item);
                        }
                    }
                } while (cursor.moveToNext());
            }

            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Each row names a parent folder under the storage root plus a sub_path expression and a depth
     * sl. Every subfolder matchSubPath returns becomes its own CacheItem sharing the row's name,
     * description and id. Parents that are missing, empty, unlistable or filtered are skipped. The
     * cursor is closed in finally, so an exception from matchSubPath still releases it.
     */
    private void scanSdcardCacheRegular(PackageInfo pkgInfo, List<SdcardCacheJunk.CacheItem> caches) {
        boolean checkLocked = false;
        JunkCheckedDaoImpl junkDao = null;
        if ((mScanCfgMask & SdcardCacheScanTask.APP_CACHE_SCAN_CFG_MASK_NOT_CHECK_LOCKED_STATUS) == 0) { //判断是否要锁定
            checkLocked = true;
            junkDao = JunkCheckedDaoImpl.getIns(TurboCleanerApplication.getAppInstance());
        }

        synchronized (lock) {
            Cursor cursor = PathDatabase.getInst().getSdCacheRegularCursor(pkgInfo.packageName, mScanType);
            try {
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    String parentPath = cursor.getString(cursor.getColumnIndex("path"));
                    parentPath = mSdCardPath + parentPath;
                    File parent = new File(parentPath);

                    if (!parent.exists()) {
                        continue;
                    }
                    if (parent.isDirectory()) {
                        File[] children = parent.listFiles();
                        if ((children == null) || (children.length == 0)) {
                            continue;
                        }
                    }
                    if (FileFilter.filterFile(parent)) {
                        continue;
                    }

                    try {
                        parentPath = parent.getCanonicalPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    String subPathExp = cursor.getString(cursor.getColumnIndex("sub_path"));
                    int subLevel = cursor.getInt(cursor.getColumnIndex("sl"));
                    // Passing parent as both root and current folder makes relative paths measured
                    // from the parent itself.
                    ArrayList<File> tmpMatchResult = matchSubPath(parent, parent, subPathExp, subLevel);
                    if (tmpMatchResult != null) {
                        for (int i = 0; i < tmpMatchResult.size(); i++) {
                            SdcardCacheJunk.CacheItem item = new SdcardCacheJunk.CacheItem();
                            item.name = cursor.getString(cursor.getColumnIndex("item_name"));
                            item.path = tmpMatchResult.get(i).getPath();
                            item.descId = cursor.getInt(cursor.getColumnIndex("desc_id")) + APP_CACHE_REGULAR_START_ID;
                            item.desc = cursor.getString(cursor.getColumnIndex("desc"));
                            item.size = FileUtil.getFileSize(tmpMatchResult.get(i));
                            caches.add(item);
                            if (checkLocked && (junkDao != null)) {
                                item.isChecked = junkDao.checkLocked(item.descId, true);
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
            } finally {
            if (null != cursor) {
                cursor.close();
            }
            }
        }
    }

    /**
     * Collects the directories below parent, subLevel levels deep, whose path
     * relative to parent matches the regular expression subExp.
     *
     * @param parent   root the relative paths are taken from
     * @param curPath  directory currently being walked
     * @param subExp   regular expression for the relative path
     * @param subLevel remaining depth
     * @return the matching directories, or null if there are none
     */

    private ArrayList<File> matchSubPath(File parent, File curPath, String subExp, int subLevel) {
        // Results gather here and become null when empty, so callers test for null rather than
        // emptiness.
        ArrayList<File> tmpMatchResult = new ArrayList<File>();
        // An empty or unreadable folder yields null at once, as does a stop request.
        String[] list = curPath.list();
        if ((list == null) || (list.length == 0)) {
            return null;
        }
        if ((mCtrl != null) && mCtrl.checkStop()) {
            return null;
        }

        // Above depth 1 only subdirectories are descended, with the depth lowered by one; files
        // are ignored. Example: parent /sdcard/app with sl 2 walks /sdcard/app/a at depth 1, where
        // /sdcard/app/a/cache is tested. A depth of 1 or less, including 0, matches the current
        // folder's subdirectories directly.
        if (1 < subLevel) {
            for (int i = 0; i < list.length; ++i) {
                File item = new File(FileUtil.addSlash(curPath.getPath()) + list[i]);

                if (item.isDirectory()) {
                    ArrayList<File> result = matchSubPath(parent, item, subExp, subLevel - 1);// recursive

                    if ((mCtrl != null) && mCtrl.checkStop()) {
                        break;
                    }
                    if (result != null) {
                        tmpMatchResult.addAll(result);
                    }

                }
            }
        } else {
            // Compiled again for each folder visited at the last level; a bad expression leaves
            // pattern null and leads to the exception below.
            Pattern pattern = null;
            try {
                pattern = Pattern.compile(subExp);
            } catch (PatternSyntaxException e) {
            }

            if (null != pattern) {
                for (int i = 0; i < list.length; ++i) {
                    File item = new File(FileUtil.addSlash(curPath.getPath()) + list[i]);
                    if (item.isDirectory()) {
                        if ((mCtrl != null) && mCtrl.checkStop()) {
                            break;
                        }
                        // Tests the path text after the parent's path: /sdcard/app/a/cache under
                        // parent /sdcard/app gives /a/cache, keeping the separator addSlash put
                        // after the parent. The expression must match that whole string, not a
                        // part of it.
                        Matcher m = pattern.matcher(item.toString().substring(parent.toString().length()));
                        if ((m != null) && m.matches()) { // matched
                            tmpMatchResult.add(item);
                        }
                    }
                }
            } else {
                // Nothing in this class catches this exception. It ends the whole scan after the
                // finally blocks close the cursor and send the finish message.
                throw new IllegalArgumentException("z.m:\"" + subExp + "\".");
            }
        }
        if (tmpMatchResult.isEmpty()) {
            tmpMatchResult = null;
        }

        return tmpMatchResult;
    }
}
