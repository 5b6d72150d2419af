/*
 * Runs the system cache scan as a scan task. It sends a clean-start message, then a start-task
 * message, creates a parser over the application context, and calls parseSystemCache once per
 * installed package in list order. Before each package it asks the controller whether to stop. The
 * scan-finish message is sent from a finally block, so it follows even a scan that throws.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.systemcache;

import android.content.pm.PackageInfo;
import android.util.Log;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTaskController;

import java.util.List;

public class SystemCacheScanTask extends IScanTask.BaseScanTask {
    /**
     * Message codes passed to IScanCallBack.callbackMessage by this task and by SystemCacheParser.
     */
    public static final int HANDLER_CACHE_ALL_COMPLETED = 3;
    public static final int HANDLER_CACHE_PARSER_COMPLETE = 4;
    public static final int CB_TYPE_SCAN_FINISH = -1;
    public static final int HANDLER_CLEAN_START = 9;
    public static final int HANDLER_CLEAN_CACHE_FINISHED = 7;
    public static final int HANDLER_SATRT_TASK = 5;
    public static final int HANDLER_SYS_CACHE_STOP = 10;
    private SystemCacheParser mSystemCacheParser;
    private IScanTaskController mCtrl;

    @Override
    public boolean scan(IScanTaskController ctrl) {
        this.mCtrl = ctrl;
        try {
            if (null != mCB) {
                mCB.callbackMessage(HANDLER_CLEAN_START, 0, 0, null);
            }
            scanSystemCache();
        } finally {
            // Runs whether or not scanSystemCache throws, so listeners always get
            // CB_TYPE_SCAN_FINISH.
            if (null != mCB) {
                mCB.callbackMessage(CB_TYPE_SCAN_FINISH, 0, 0, null);
            }
        }
        return true;
    }

    private void scanSystemCache() {
        if (mCB != null) {
            mCB.callbackMessage(HANDLER_SATRT_TASK, 0, 0, null);
        }
        mSystemCacheParser = new SystemCacheParser(TurboCleanerApplication.getAppInstance());
        doParserSysCache();
    }

    private void doParserSysCache() {
        mSystemCacheParser.initSystemCacheParser(mCB);
        List<PackageInfo> infos = mSystemCacheParser.getInstalledPackageInfo();
        Log.e("SYSTEM", "infos size : " + infos.size());
        // With 40 packages the last index is 39. With an empty list it is -1, which no index
        // matches, so the parser sends no all-completed message.
        mSystemCacheParser.setScanLastPosition(infos.size() - 1);
        for (int i = 0; i < infos.size(); i++) {
            // Checked only between packages. A pre-O package that is already waiting on its
            // observer is not interrupted.
            if (mCtrl != null && mCtrl.checkStop()) {
                mSystemCacheParser.notifyStop();
                Log.i("Stop", "系统缓存被暂停");
                mCB.callbackMessage(HANDLER_SYS_CACHE_STOP, 0, 0, null);
                break;
            }
            mSystemCacheParser.parseSystemCache(infos.get(i).packageName, i);
        }
    }

    @Override
    public String getTaskDesc() {
        return "SystemCacheScanTask";
    }

}
