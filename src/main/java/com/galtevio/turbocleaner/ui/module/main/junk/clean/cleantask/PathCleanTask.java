/*
 * Deletes the files or folders behind a queue of junk items and reports each one. scan picks the
 * mode by whether a task controller is passed: with one, only checked items are deleted; without
 * one, every item is. The queue is drained either way, and CLEAN_ALL_FINISH follows from a finally
 * block when a callback is bound.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.cleantask;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTaskController;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkBase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.FileUtil;

import java.util.Queue;

public class PathCleanTask<T extends JunkBase> extends IScanTask.BaseScanTask {
    public static final int CLEAN_ALL_FINISH = 200;
    public static final int CLEAN_ITEM = 201;

    private Queue<T> mCleanPathQueue;

    public void setCleanQueue(Queue<T> cleanQueue) {
        mCleanPathQueue = cleanQueue;
    }

    @Override
    public boolean scan(IScanTaskController taskController) {
        try {
            if (taskController != null) {
                cleanBatchByChecked();
            } else {
                cleanBatch();
            }
        } finally {
            if (mCB != null) {
                mCB.cleanScanCallBack(CLEAN_ALL_FINISH, 0, 0, null);
            }
        }

        return true;
    }

    private void cleanBatch() {
        if (mCleanPathQueue != null) {

            do {
                T item = mCleanPathQueue.poll();
                if (item != null) {
                    cleanPath(item);
                } else {
                    break;
                }
            } while (true);
        }
    }

    /**
     * 只清理被选择的项
     */
    private void cleanBatchByChecked() {
        if (mCleanPathQueue != null) {

            do {
                // Unchecked items are polled and dropped too, so they leave the queue without
                // being deleted or reported.
                T item = mCleanPathQueue.poll();
                if (item == null) {
                    break;
                }
                if (item.isChecked()) {
                    cleanPath(item);
                }
            } while (true);
        }
    }

    public boolean cleanPath(T item) {
        boolean isSuccess = false;

        // A success reports the item as obj and a failure reports null; the boolean return lets
        // direct callers see the outcome.
        if (FileUtil.deleteFileWithFolder(item.getPath())) {
            isSuccess = true;
            if (mCB != null) {
                mCB.cleanScanCallBack(CLEAN_ITEM, 0, 0, item);
            }
        } else {
            if (mCB != null) {
                mCB.cleanScanCallBack(CLEAN_ITEM, 0, 0, null);
            }
        }
        return isSuccess;
    }

    @Override
    public String getTaskDesc() {
        return null;
    }
}
