/*
 * Kills the processes the user checked and then hands their packages to ProcessScanner as its
 * ignore list. scan runs cleanMemory and reports CLEAN_ALL_FINISH from a finally block, so a bound
 * callback hears the end even when killing throws.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.cleantask;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTaskController;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.AppModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.ProcessKiller;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.ProcessModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.ProcessScanner;

import java.util.HashMap;
import java.util.List;

public class MemoryCleanTask extends IScanTask.BaseScanTask {
    public static final int CLEAN_ALL_FINISH = 100;
    private List<ProcessModel> mRunningProcessModelList;

    public void setRunningProcessModelList(List<ProcessModel> runningProcessModelList) {
        mRunningProcessModelList = runningProcessModelList;
    }

    @Override
    public boolean scan(IScanTaskController taskController) {
        try {
            cleanMemory();
        } finally {
            if (mCB != null) {
                mCB.cleanScanCallBack(CLEAN_ALL_FINISH, 0, 0, null);
            }
        }

        return true;
    }

    private void cleanMemory() {
        // With no list set, nothing is killed and the ignore list is left untouched.
        if (mRunningProcessModelList == null) {
            return;
        }

        HashMap<String, AppModel> whiteTasks = new HashMap<String, AppModel>();
        // The loop walks from the end, so when two checked entries share a package, the one with
        // the lower index is put last and its size is what the map keeps. For example, entries at
        // indices 3 and 0 for the same package leave the model built from index 0.
        for (int i = mRunningProcessModelList.size() - 1; i >= 0; i--) {
            ProcessModel model = mRunningProcessModelList.get(i);
            if (model != null && model.isChecked()) {
                ProcessKiller.kill(TurboCleanerApplication.getAppInstance(), model);
                AppModel appModel = new AppModel();
                appModel.setPkgName(model.getPkgName());
                appModel.setSize(model.getSize());
                whiteTasks.put(model.getPkgName(), appModel);
            }
        }

        // Called even when nothing was checked, in which case an empty map is passed.
        ProcessScanner.setIgnoreList(whiteTasks);
    }

    @Override
    public String getTaskDesc() {
        return "MemoryCleanTask";
    }
}
