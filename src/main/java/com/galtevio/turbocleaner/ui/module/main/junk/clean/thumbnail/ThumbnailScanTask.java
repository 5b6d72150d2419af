/*
 * Collects thumbnail images under DCIM/.thumbnails on mounted external storage. Each .jpg file
 * found directly in that folder becomes a ThumbnailJunk, which is added to mTrashes and reported
 * with HANDLER_SCAN_ONE_COMPLETE. The controller is checked before each file and can end the scan
 * early. The finally block in scan always sends HANDLER_SCAN_ALL_COMPLETE carrying the summed
 * on-disk size of whatever was collected, so an unmounted card or an early stop still produce a
 * final message.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.thumbnail;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Environment;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTaskController;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk.JunkCheckedDaoImpl;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.FileUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class ThumbnailScanTask extends IScanTask.BaseScanTask {
    public static final int HANDLER_SCAN_ONE_COMPLETE = 20;
    public static final int HANDLER_SCAN_ALL_COMPLETE = -1;
    public static final int HANDLER_INVALID_SD_STORAGE = 21;
    public static final int HANDLER_CLEAN_FINISH = 22;
    public static final int HANDLER_CLEAN_START = 23;
    /**
     * Bit 4 (value 16). mScanCfgMask is 1, so 1 & 16 == 0 and locked status is looked up for each
     * file.
     */
    public static final int THUMBNIAL_SCAN_CFG_MASK_NOT_CHECK_LOCKED_STATUS = (1 << 4);

    /**
     * Resolved once when the class loads, and shared by every instance and both size helpers.
     */
    public static final String dcimDirectory = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    private static final String[] THUMBNAIL_PATHS = {"/.thumbnails"};

    private ContentResolver cr;
    private Context mContext;
    private int mScanCfgMask = 1;

    private IScanTaskController mCtrl;

    // 最终都放在这里
    private ArrayList<ThumbnailJunk> mTrashes = new ArrayList<>();

    @Override
    public boolean scan(IScanTaskController ctrl) {
        this.mCtrl = ctrl;
        try {
            scanStart();
        } finally {
            if (null != mCB) {
                // Sends a total even after an early return or an exception. An empty list sums to
                // 0.
                mCB.callbackMessage(HANDLER_SCAN_ALL_COMPLETE, 0, 0, getThumbnailSize(mTrashes));
            }
        }
        return true;
    }

    /**
     * Re-reads each collected file's size through FileUtil at call time instead of using the size
     * stored at scan time.
     */
    public static long getThumbnailSize(ArrayList<ThumbnailJunk> thumbnails) {
        long size = 0;
        for (ThumbnailJunk thumbnail : thumbnails) {
            size += FileUtil.getFileSize(new File(thumbnail.getPath()));
        }
        return size;
    }

    /**
     * Measures each thumbnail path under DCIM as a whole with FileUtil, independent of any scan or
     * collected list.
     */
    public static long getThumbnailSize() {
        long thumbnailSize = 0;
        for (String path : THUMBNAIL_PATHS) {
            String absolutePath = dcimDirectory + path;
            thumbnailSize += FileUtil.getFileSize(new File(absolutePath));
        }
        return thumbnailSize;
    }

    private void scanStart() {
        // Without mounted storage, only HANDLER_INVALID_SD_STORAGE is sent here, and the finally
        // block in scan then reports a total of 0.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (mCB != null) {
                mCB.callbackMessage(HANDLER_INVALID_SD_STORAGE, 0, 0, null);
            }
            return;
        }
        mContext = TurboCleanerApplication.getAppInstance();
        // 通过直接遍历的方法，获取指定目录下的缩率图
        scanThumbnailsByDeep();
    }

    public void scanThumbnailsByDeep() {
        // Only the first path that exists as a directory is scanned. The break skips the rest.
        for (String path : THUMBNAIL_PATHS) {
            String absolutePath = dcimDirectory + path;
            File file = new File(absolutePath);
            if (file.exists() && file.isDirectory()) {
                deepScan(file);
                break;
            }
        }
    }

    private void deepScan(File dir) {
        boolean checkLocked = false;
        JunkCheckedDaoImpl junkDao = null;
        if ((mScanCfgMask & THUMBNIAL_SCAN_CFG_MASK_NOT_CHECK_LOCKED_STATUS) == 0) {
            junkDao = JunkCheckedDaoImpl.getIns(TurboCleanerApplication.getAppInstance());
            checkLocked = true;
        }
        // The match is case-sensitive, so "a.jpg" is kept and "a.JPG" is skipped. Subfolders are
        // not entered.
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".jpg")) {
                    return true;
                }
                return false;
            }
        });

        // listFiles returns null when the folder cannot be read, and that case adds nothing.
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                // A stop returns at once. Files already added stay in mTrashes and are counted in
                // the final total.
                if (mCtrl != null && mCtrl.checkStop()) {
                    Logger.i("Stop", "Thumbnail 缩略图扫描停止！");
                    return;
                }
                File file = files[i];
                // Excludes a directory whose name happens to end in .jpg.
                if (file.isFile()) {
                    ThumbnailJunk junk = new ThumbnailJunk();
                    junk.setPath(file.getAbsolutePath());
                    junk.setSize(file.length());
                    if (checkLocked && junkDao != null) {
                        // The checked state is looked up by the file's absolute path, with true as
                        // the fallback argument.
                        junk.setChecked(junkDao.checkLocked(junk.getPath(), true));
                    }
                    mTrashes.add(junk);
                    if (null != mCB) {
                        mCB.callbackMessage(HANDLER_SCAN_ONE_COMPLETE, 0, 0, junk);
                    }
                }
            }
        }
    }

    @Override
    public String getTaskDesc() {
        return "ThumbnailScanTask";
    }
}
