/*
 * Builds the list of running user apps on a new thread and hands it to the view on the UI thread.
 * For each installed package it fills an AppInfo and keeps it only if it is not a system app, is
 * not this app, has a positive uid from Utils.getPackageUid, and is reported running by
 * Utils.isAppRunning or Utils.isProcessRunning. The result is delivered only while the model's
 * view still exists.
 */
package com.galtevio.turbocleaner.ui.module.main.boost;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galtevio.turbocleaner.entity.AppInfo;
import com.galtevio.turbocleaner.ui.base.model.BaseModel;
import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.utils.Utils;

import java.util.ArrayList;
import java.util.List;

class PhoneBoostModel extends BaseModel<IPhoneBoostView> {
    PhoneBoostModel(IPhoneBoostView view) {
        super(view);
    }

    /**
     * Each call starts its own thread; the fragment creates a fresh model in each initData.
     */
    void getRunningAppList(Activity activity) {
        new Thread() {
            @Override
            public void run() {
                // final lets the UI-thread lambda capture the list, which is filled only on this
                // worker thread before it is posted.
                final List<AppInfo> listRunningApp = new ArrayList<>();
                //获取应用列表
                PackageManager packageManager = activity.getPackageManager();
                List<PackageInfo> listInstalledPackages = packageManager.getInstalledPackages(0);
                for (int i = 0; i < listInstalledPackages.size(); i++) {
                    PackageInfo packageInfo = listInstalledPackages.get(i);
                    AppInfo appInfo = new AppInfo();
                    // The label and icon are loaded for every package, including those the filters
                    // below drop.
                    appInfo.setName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                    appInfo.setPackageName(packageInfo.packageName);
                    appInfo.setVersionName(packageInfo.versionName);
                    appInfo.setVersionCode(packageInfo.versionCode);
                    appInfo.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));

                    String packageName = appInfo.getPackageName();
                    // A set FLAG_SYSTEM bit marks a system app, which is never listed.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        if (!packageName.equals("com.galtevio.turbocleaner")) {
                            int packageUid = Utils.getPackageUid(activity, packageName);
                            if (packageUid > 0) {
                                boolean appRunning = Utils.isAppRunning(activity, packageName);
                                boolean processRunning = Utils.isProcessRunning(activity, packageUid);
                                if (appRunning || processRunning) {
                                    listRunningApp.add(appInfo);
                                }
                            }
                        }
                    }
                }
                // The list is posted even when empty, so the fragment learns that the scan
                // finished, provided isViewExisted still reports true.
                TurboCleanerApplication.getAppInstance().runOnUIThread(() -> {
                    if (isViewExisted()) {
                        getView().setRunningApp(listRunningApp);
                    }
                });
            }
        }.start();
    }
}
