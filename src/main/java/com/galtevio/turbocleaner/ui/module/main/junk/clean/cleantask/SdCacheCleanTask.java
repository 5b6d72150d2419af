/*
 * Deletes the checked cache items of each queued SdcardCacheJunk and reports progress at two
 * levels. Each child deletion sends CLEAN_CHILD_ITEM, each junk then sends CLEAN_PARENT_ITEM, and
 * CLEAN_ALL_FINISH follows from a finally block. Every report is skipped when no callback is
 * bound. The queue is consumed by poll, so each junk is handled once.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.cleantask;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTaskController;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.sdcache.SdcardCacheJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.FileUtil;

import java.util.Queue;

public class SdCacheCleanTask extends IScanTask.BaseScanTask {
    public static final int CLEAN_ALL_FINISH = 100;
    public static final int CLEAN_CHILD_ITEM = 102;
    public static final int CLEAN_PARENT_ITEM = 101;


    private Queue<SdcardCacheJunk> mSdCacheCleanPath;

    public void setCleanSdQueue(Queue<SdcardCacheJunk> cleanQueue) {
        mSdCacheCleanPath = cleanQueue;
    }

    @Override
    public boolean scan(IScanTaskController taskController) {
        try {
            cleanBatch();
        } finally {
            if (mCB != null) {
                mCB.cleanScanCallBack(CLEAN_ALL_FINISH, 0, 0, null);
            }
        }

        return true;
    }

    private void cleanBatch() {
        if (mSdCacheCleanPath != null) {
            do {
                SdcardCacheJunk item = mSdCacheCleanPath.poll();
                if (item != null) {
                    cleanSdCacheJunk(item);
                } else {
                    break;
                }
            } while (true);
        }
    }

    public void cleanSdCacheJunk(SdcardCacheJunk junk) {

        // The first failed child stops this junk: its parent report carries null and later
        // children are not tried, but the next junk in the queue still runs. For example, checked
        // children that succeed, fail, then would succeed give child item, child null, parent
        // null, and the third stays on disk.
        for (SdcardCacheJunk.CacheItem ci : junk.getCacheList()) {
            if (ci.isChecked) {
                if (!cleanCacheItem(ci)) {
                    if (mCB != null) {
                        mCB.cleanScanCallBack(CLEAN_PARENT_ITEM, 0, 0, null);
                    }
                    return;
                }
            }
        }
        if (mCB != null) {
            // Reached when every checked child was deleted, and also when none was checked, so the
            // junk itself is reported as cleaned.
            mCB.cleanScanCallBack(CLEAN_PARENT_ITEM, 0, 0, junk);
        }
    }

    public boolean cleanCacheItem(SdcardCacheJunk.CacheItem item) {
        boolean isSuccess = true;

        if (!FileUtil.deleteFileWithFolder(item.path)) {
            isSuccess = false;
            if (mCB != null) {
                mCB.cleanScanCallBack(CLEAN_CHILD_ITEM, 0, 0, null);
            }
        } else {
            if (mCB != null) {
                mCB.cleanScanCallBack(CLEAN_CHILD_ITEM, 0, 0, item);
            }
        }
        return isSuccess;
    }

    @Override
    public String getTaskDesc() {
        return "SdCacheCleanTask";
    }
}
