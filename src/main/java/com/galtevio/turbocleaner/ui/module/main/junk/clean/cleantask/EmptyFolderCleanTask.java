/*
 * Deletes queued folder paths and reports each result through the bound callback. scan uses the
 * configuration mask to decide whether the checked state of the attached EmptyFoldersJunk gates
 * the whole batch. It drains the path queue one entry at a time and sends CLEAN_ALL_FINISH from a
 * finally block, even when deletion throws. A callback must be bound before scan runs, because
 * every report goes straight through mCB.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.cleantask;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTaskController;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.emptyfolders.EmptyFoldersJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.FileUtil;

import java.util.Queue;

public class EmptyFolderCleanTask extends IScanTask.BaseScanTask {
    public static final int CLEAN_ALL_FINISH = 200;
    public static final int CLEAN_ITEM = 201;

    public static final int CTRL_CLEAN_CHECKED_STATUS = 0x1;
    /**
     * All bits are set by default, so CTRL_CLEAN_CHECKED_STATUS is on and nothing is deleted
     * unless the attached junk exists and is checked; clearing that bit deletes the whole queue
     * without that check.
     */
    private int mCleanCfgMask = 0xffffffff;

    private Queue<String> mCleanPathQueue;

    private EmptyFoldersJunk junk;

    public void setCleanCfgMask(int mask) {
        mCleanCfgMask = mask;
    }

    public int getCleanCfgMask() {
        return mCleanCfgMask;
    }

    public void setCleanQueue(Queue<String> cleanQueue) {
        mCleanPathQueue = cleanQueue;
    }

    public void setEmptyFolderList(EmptyFoldersJunk junk) {
        this.junk = junk;
    }


    @Override
    public boolean scan(IScanTaskController taskController) {
        try {
            if ((mCleanCfgMask & CTRL_CLEAN_CHECKED_STATUS) != 0) {
                if (junk != null && junk.isChecked()) {
                    cleanBatch();
                }
            } else {
                cleanBatch();
            }
        } finally {
            mCB.cleanScanCallBack(CLEAN_ALL_FINISH, 0, 0, null);
        }

        return true;
    }

    private void cleanBatch() {
        if (mCleanPathQueue != null) {
            // poll removes each entry, so the queue is empty afterwards and cannot be replayed.
            do {
                String item = mCleanPathQueue.poll();
                if (item != null) {
                    cleanPath(item);
                } else {
                    break;
                }
            } while (true);
        }
    }

    public void cleanPath(String item) {
        // arg2 carries the outcome: 0 after a successful delete, 1 after a failed one; obj is the
        // path in both cases.
        if (FileUtil.deleteFileWithFolder(item)) {
            mCB.cleanScanCallBack(CLEAN_ITEM, 0, 0, item);
        } else {
            mCB.cleanScanCallBack(CLEAN_ITEM, 0, 1, item);
        }
    }

    @Override
    public String getTaskDesc() {
        return "EmptyFolderCleanTask";
    }

}
