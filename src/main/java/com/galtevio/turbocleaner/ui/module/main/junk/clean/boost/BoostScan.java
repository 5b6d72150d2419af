/*
 * Starts and controls a single memory-boost scan for an observer. startMemoryBoostScan refuses to
 * run while the shared JunkStandardDataManager reports an unfinished scan. Otherwise it stops any
 * earlier TaskQueue, queues one MemoryBoostScanTask whose messages are forwarded unchanged to the
 * observer, marks the task as active and starts the queue. The pause, resume and stop methods act
 * on the most recent queue and do nothing before the first start.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.boost;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanCallBack;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.datamanager.JunkStandardDataManager;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.memoryboost.MemoryBoostScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.scanengine.JunkStandardScan;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.scanengine.TaskQueue;

public class BoostScan {
    private TaskQueue mTaskBusForScan = null;
    private JunkStandardScan.JunkEventCommandInterface mCommandObserver = null;
    private JunkStandardDataManager mDataMgr = null;

    public BoostScan(JunkStandardScan.JunkEventCommandInterface observer) {
        mCommandObserver = observer;
    }

    /**
     * Null until startMemoryBoostScan has been called.
     */
    public JunkStandardDataManager getDataManager() {
        return mDataMgr;
    }

    public void notifyPauseScan() {
        if (null != mTaskBusForScan) {
            mTaskBusForScan.notifyPause(0);
        }
    }

    public void notifyResumeScan() {
        if (null != mTaskBusForScan) {
            mTaskBusForScan.resumePause();
        }
    }

    public void notifyStop() {
        if (null != mTaskBusForScan) {
            mTaskBusForScan.notifyStop();
        }
    }

    public void startMemoryBoostScan() {
        mDataMgr = JunkStandardDataManager.getInstance();

        if (!mDataMgr.isFinishScan()) {
            // Message type -1 tells the observer the request was refused because the data manager
            // still has a scan in progress, and no queue is built.
            mCommandObserver.callbackMessage(-1,
                    0, 0, null);
            return;
        }

        //停止已经发起的任务队列
        notifyStop();

        //构建任务队列
        mTaskBusForScan = new TaskQueue();
        MemoryBoostScanTask memoryBoostTask = new MemoryBoostScanTask();
        //构建任务回调
        cfgMemoryBoostTask(memoryBoostTask);
        //载入任务队列
        mTaskBusForScan.pushTask(memoryBoostTask);

        // The memory-boost bit is ORed into the active mask, so other task bits stay set. The
        // finish flag is cleared before startScan, so a second request is refused until the flag
        // is set again.
        mDataMgr.mActiveTaskMask = mDataMgr.mActiveTaskMask
                | JunkStandardDataManager.TASK_TYPE_MEMORY_BOOST;
        mDataMgr.mbScanFinish = false;

        //开始扫描
        mTaskBusForScan.startScan();
    }

    /**
     * 内存加速扫描的任务回调配置
     */
    private void cfgMemoryBoostTask(MemoryBoostScanTask task) {
        task.bindCallback(new IScanCallBack() {

            @Override
            public void callbackMessage(int messageType,
                                        int arg1, int arg2, Object obj) {

                mCommandObserver.callbackMessage(messageType, arg1, arg2, obj);
            }

            @Override
            public void cleanScanCallBack(int flag, int arg1, int arg2,
                                          Object obj) {
            }
        });
    }
}
