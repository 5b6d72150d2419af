/*
 * Looks for the leftover folder of one uninstalled package by running a ResidualScanTask in
 * uninstall mode. Found items are collected through the bound callback. When the scan's finish
 * message arrives, whitelisted items are removed first, and then the item whose package list holds
 * the hashed package name is passed to CallBack.onFound. When nothing matches, null is passed.
 * Because task.scan runs the whole scan before returning, onFound fires inside scan(). When
 * storage was not mounted at construction, onFound never fires.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.residual;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanCallBack;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkBase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.TaskCtrlImpl;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.whiteList.WhiteListDb;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

public class ResidualScanTaskForUnistall {
    /**
     * Never cleared, so calling scan twice on one instance appends to the earlier results.
     */
    private List<ResidualJunk> mResidualList = new ArrayList<ResidualJunk>();
    private String packageName;
    /**
     * Storage state is read once in the constructor, not again in scan.
     */
    private boolean mbHaveSdCard = true;
    private static final String TAG = "AppChangedReceiver";
    private ResidualScanTask task;


    public interface CallBack {
        void onFound(ResidualJunk residualJunk);
    }

    public ResidualScanTaskForUnistall(String packageName) {
        this.packageName = packageName;
        String sdState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
            mbHaveSdCard = false;
        }
    }

    public void scan(final CallBack callBack) {
        if (!mbHaveSdCard) {
            return;
        }
        TaskCtrlImpl ctrlImpl = new TaskCtrlImpl();
        task = new ResidualScanTask(ResidualScanTask.SCAN_TYPE_STANDARD);
        // Uninstall mode makes each item carry its package list, which the FOUND log and
        // checkResultInList dereference.
        task.setScanmode(ResidualScanTask.SCAN_MODE_IN_UNINSTALL);
        task.bindCallback(new IScanCallBack() {

            @Override
            public void callbackMessage(int msgID, int progress, int maxcnt, Object obj) {
                switch (msgID) {
                    // These literal ids are the ones the logs name as START, FOUND and FINISH.
                    case 302: {
                        Log.i(TAG, "onReceive =RESIDUAL_ITEM_START");
                    }
                        break;
                    case 300: {
                        if (obj instanceof ResidualJunk) {
                            ResidualJunk junk = (ResidualJunk) obj;
                            mResidualList.add(junk);
                            Log.i(TAG, "onReceive =RESIDUAL_ITEM_FOUND=" + junk.getLable() + "   pkgList=" + junk.getPkgNameList().length);
                        }
                    }
                        break;
                    case 301:
                        Log.i(TAG, "onReceive =RESIDUAL_ITEM_FINISH");
                        // Filtering runs before matching, so a whitelisted folder cannot be handed
                        // to onFound.
                        onFilterResidual();
                        if (callBack != null) {
                            callBack.onFound(checkResultInList());
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void cleanScanCallBack(int msgID, int progress, int maxcnt, Object obj) {

            }
        });
        task.scan(ctrlImpl);
    }

    public void onFilterResidual() {
        WhiteListDb db = WhiteListDb.getInstance(TurboCleanerApplication.getAppInstance());
        if (db == null) {
            return;
        }
        List<JunkBase> whiteList = db
                .queryWhiteJunkListWithStyle("style_residual");
        // The database is closed right after the query, before the list is filtered.
        db.closeDb();
        if (whiteList == null || whiteList.size() == 0) {
            return;
        }
        for (JunkBase junkBase : whiteList) {
            // contains and indexOf compare each whitelist entry with the list's items using the
            // entry's equals, and only the first equal item is removed per entry.
            if (mResidualList.contains(junkBase)) {
                mResidualList.remove(mResidualList.indexOf(junkBase));
            }
        }
    }

    protected ResidualJunk checkResultInList() {
        final String pkgMd5 = MD5Util.getWrapperStringMd5(packageName);
        // The plain name is hashed with getWrapperStringMd5 and that result with getCyPkgNameMd5.
        // The item's names are compared with this double hash, not with the plain name.
        final String pkgMd5Md5 = MD5Util.getCyPkgNameMd5(pkgMd5);
        ResidualJunk junk = null;
        if (mResidualList != null && mResidualList.size() > 0) {
            for (ResidualJunk headInfo : mResidualList) {
                for (String pkgname : headInfo.getPkgNameList()) {
                    if (!TextUtils.isEmpty(pkgname) && pkgname.equals(pkgMd5Md5)) {
                        junk = headInfo;
                        // This leaves only the inner loop, so a later item that also matches
                        // replaces junk; the last match wins.
                        break;
                    }
                }
            }
        }
        return junk;
    }


}
