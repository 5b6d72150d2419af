/*
 * Lists running processes, measures each one's memory, and streams them to the callback between
 * MEMORY_DATA_LOAD_START and MEMORY_DATA_LOAD_FINISH. ProcessScanner loads whitelist data and
 * returns the running list, and ProcessHelper sets each model's size from ActivityManager.
 * checkStop is polled before scanning, after the list is fetched, and after each item. A stop
 * still sends the finish message, carrying null before any items or the partial sendList during
 * the loop.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.memoryboost;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTaskController;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.MsgId;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.ProcessHelper;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.ProcessModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.ProcessScanner;

import java.util.ArrayList;
import java.util.List;

public class MemoryBoostScanTask extends IScanTask.BaseScanTask {

    private IScanTaskController mCtrl = null;

    @Override
    public boolean scan(IScanTaskController ctrl) {
        mCtrl = ctrl;
        // 先回调前端告诉他软件已经开始扫描了
        if (mCB != null) {
            mCB.callbackMessage(MsgId.MEMORY_DATA_LOAD_START, 0, 0, null);
        }

        if (null != mCtrl && mCtrl.checkStop()) {
            if (mCB != null) {
                mCB.callbackMessage(MsgId.MEMORY_DATA_LOAD_FINISH, 0, 0, null);
            }
            return true;
        }
        /*开始扫描*/
        Log.d("Scan", "内存扫描已开始");
        scanMemory();
        return true;
    }

    private void scanMemory() {
        ProcessScanner.initWhiteData();
        List<ProcessModel> runningList = ProcessScanner.getRunningList();

        List<ProcessModel> sendList = new ArrayList<ProcessModel>();

        if (null != mCtrl && mCtrl.checkStop()) {
            if (mCB != null) {
                mCB.callbackMessage(MsgId.MEMORY_DATA_LOAD_FINISH, 0, 0, null);
            }
            return;
        }

        if (runningList != null) {
            ActivityManager am = (ActivityManager) TurboCleanerApplication.getAppInstance().getSystemService(Context.ACTIVITY_SERVICE);
            for (int i = 0; i < runningList.size(); i++) {

                ProcessModel info = runningList.get(i);
                if (null != info) {
                    // A null entry gets no size but is still added to sendList and reported.
                    info.setSize(ProcessHelper.getProcessMemory(am, info));
                }
                sendList.add(info);
                if (mCB != null) {
                    mCB.callbackMessage(MsgId.MEMORY_DATA_ITEM_FOUND, 0, 0, info);
                }
                if (null != mCtrl && mCtrl.checkStop()) {
                    if (mCB != null) {
                        mCB.callbackMessage(MsgId.MEMORY_DATA_LOAD_FINISH, 0, 0, sendList);
                    }
                    return;
                }
            }
        }

        if (mCB != null) {
            // Sends runningList, which holds the same entries as sendList once the loop has
            // finished; if no list was obtained, the finish message carries null.
            mCB.callbackMessage(MsgId.MEMORY_DATA_LOAD_FINISH, 0, 0, runningList);
        }
    }

    @Override
    public String getTaskDesc() {
        return "MemoryBoostScanTask";
    }

}
