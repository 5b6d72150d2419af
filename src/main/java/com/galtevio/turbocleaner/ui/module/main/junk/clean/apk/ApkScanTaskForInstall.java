/*
 * Looks for scanned APK files that belong to one given package and hands them to a caller. scan
 * runs an ApkScanTask, and its callback collects each found ApkJunk into mApkList. When the scan
 * reports it has finished, whitelisted entries are removed and the rest are grouped by package
 * name into apkMap. The group for packageName then goes to CallBack.onFound if it is not empty.
 * Nothing is reported when external storage was not mounted at construction time or when no file
 * matches.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.apk;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanCallBack;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkBase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.TaskCtrlImpl;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.whiteList.WhiteListDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkScanTaskForInstall {
    private static final String TAG = "AppChangedReceiver";
    private List<ApkJunk> mApkList = new ArrayList<>();
    private String packageName;
    Map<String, List<ApkJunk>> apkMap = new HashMap<>();
    /**
     * Set once by the constructor; when false, scan returns without starting a task or calling
     * back.
     */
    private boolean mbHaveSdCard = true;

    public interface CallBack {
        void onFound(List<ApkJunk> junks);
    }

    public ApkScanTaskForInstall(String pckgName) {
        packageName = pckgName;
        //判断当前手机是否有sd卡
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mbHaveSdCard = false;
        }
    }

    public void scan(final CallBack callBack) {
        //如果没sd卡，终止apk的扫描和清理
        if (!mbHaveSdCard) {
            return;
        }
        TaskCtrlImpl taskController = new TaskCtrlImpl();

        ApkScanTask task = new ApkScanTask();
        task.bindCallback(new IScanCallBack() {
            @Override
            public void callbackMessage(int messageType,
                                        int arg1, int arg2, Object obj) {
                switch (messageType) {
                    case ApkScanTask.CB_TYPE_SCAN_FINISH:
                        //进行白名单过滤
                        onFilterApk();
                        checkTheResult(callBack);
                        Log.i("Finish", "ApkScanTask.CB_TYPE_SCAN_FINISH=");
                        break;

                    case ApkScanTask.HANDLER_APK_FOUND:
                        // Found files build up here until the finish message triggers filtering
                        // and grouping.
                        mApkList.add((ApkJunk) obj);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void cleanScanCallBack(int flag, int arg1, int arg2,
                                          Object obj) {
            }
        });

        task.scan(taskController);
    }

    /**
     * 从扫描到的Apk列表中移除白名单中的Apk
     */
    public void onFilterApk() {
        WhiteListDb whiteListDb = WhiteListDb.getInstance(TurboCleanerApplication.getAppInstance());
        if (whiteListDb == null) {
            return;
        }
        //获取白名单apk列表
        List<JunkBase> whiteApkList = whiteListDb.queryWhiteJunkListWithStyle("style_apk");
        whiteListDb.closeDb();
        //若白名单列表为0  过滤结束
        if (whiteApkList == null || whiteApkList.size() == 0) {
            return;
        }

        for (JunkBase junkBase : whiteApkList) {
            // Matching relies on JunkBase equality, and for each whitelist entry only the first
            // equal item is removed, so a file listed twice in mApkList keeps one copy.
            if (mApkList.contains(junkBase)) {
                int index = mApkList.indexOf(junkBase);
                mApkList.remove(index);
            }
        }
    }

    /**
     * 如果已安装的应用扫描到残留则返回给上一层响应
     */
    protected void checkTheResult(CallBack callBack) {
        apkGroupByPkgName();
        List<ApkJunk> list = queryInApkGroup();
        // onFound is skipped for a null or empty group and when no callback was given, so the
        // caller hears nothing rather than getting an empty list.
        if (list != null && list.size() > 0 && callBack != null) {
            callBack.onFound(list);
        }
    }

    protected List<ApkJunk> queryInApkGroup() {
        return apkMap.get(packageName);
    }


    protected void apkGroupByPkgName() {
        // With no package name or no found files the map is left as it was, so on a fresh instance
        // queryInApkGroup returns null.
        if (TextUtils.isEmpty(packageName) || mApkList.size() == 0) {
            return;
        }
        List<ApkJunk> apkJunkList = null;


        // Example: items for packages A, B, A give {A=[a1, a2], B=[b1]}, and with packageName A,
        // onFound receives [a1, a2]. Items whose package name is null form their own group,
        // because HashMap accepts a null key.
        for (ApkJunk item : mApkList) {
            String pkgName = item.getPkgName();
            if (apkMap.containsKey(pkgName)) {
                apkJunkList = apkMap.get(pkgName);
                apkJunkList.add(item);
                apkMap.put(pkgName, apkJunkList);
            } else {
                apkJunkList = new ArrayList<>();
                apkJunkList.add(item);
                apkMap.put(pkgName, apkJunkList);
            }
        }
    }
}
