package com.galtevio.turbocleaner.ui.module.main.junk.clean.apk;

import android.os.Environment;
import android.util.Log;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTaskController;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk.JunkCheckedDaoImpl;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.whitefilter.FileFilter;

import java.io.File;
import java.util.Locale;

/**
 * Walks external storage for .apk files (any case) and reports each one ApkParser can read as an
 * ApkJunk. Paths the FileFilter white list keeps, and everything under them, are skipped.
 */
public class ApkScanTask extends IScanTask.BaseScanTask {
    public static final int CB_TYPE_SCAN_FINISH = -1;
    public static final int HANDLER_APK_FOUND = 4;
    public static final int HANDLER_SATRT_TASK = 5;

    private IScanTaskController mCtrl;
    private ApkParser mApkParser;
    private JunkCheckedDaoImpl mCheckedDao;

    /**
     * Sends HANDLER_SATRT_TASK first, HANDLER_APK_FOUND with each ApkJunk, and CB_TYPE_SCAN_FINISH
     * from finally, so listeners get the end even when the scan throws or stops.
     */
    @Override
    public boolean scan(IScanTaskController ctrl) {
        mCtrl = ctrl;
        try {
            if (null != mCB) {
                mCB.callbackMessage(HANDLER_SATRT_TASK, 0, 0, null);
            }
            scanApk();
        } finally {
            if (null != mCB) {
                mCB.callbackMessage(CB_TYPE_SCAN_FINISH, 0, 0, null);
            }
        }
        return true;
    }

    private void scanApk() {
        File sdcardRoot = Environment.getExternalStorageDirectory();
        if (sdcardRoot == null || !sdcardRoot.isDirectory()) {
            return;
        }
        mApkParser = new ApkParser(TurboCleanerApplication.getAppInstance());
        if (!mApkParser.initApkParser()) {
            return;
        }
        mCheckedDao = JunkCheckedDaoImpl.getIns(TurboCleanerApplication.getAppInstance());
        scanFolder(sdcardRoot);
    }

    /**
     * Returns false once a stop is seen, which ends the whole walk.
     */
    private boolean scanFolder(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return true;
        }
        for (File file : files) {
            if (mCtrl != null && mCtrl.checkStop()) {
                mApkParser.notifyStop();
                Log.i("Stop", "APK scan stopped");
                return false;
            }
            if (FileFilter.filterFile(file)) {
                continue;
            }
            if (file.isDirectory()) {
                if (!scanFolder(file)) {
                    return false;
                }
            } else if (file.getName().toLowerCase(Locale.US).endsWith(".apk")) {
                ApkJunk junk = mApkParser.parseApkFile(file);
                if (junk == null) {
                    continue;
                }
                junk.setChecked(mCheckedDao.checkLocked(junk.getPath(), true));
                if (null != mCB) {
                    mCB.callbackMessage(HANDLER_APK_FOUND, 0, 0, junk);
                }
            }
        }
        return true;
    }

    @Override
    public String getTaskDesc() {
        return "ApkScanTask";
    }
}
