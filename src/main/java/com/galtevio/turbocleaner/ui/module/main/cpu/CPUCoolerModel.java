/*
 * Builds the list of running third-party apps off the UI thread and hands it to the view. For each
 * installed package it records the name, package, version and icon. It keeps only non-system
 * packages, other than this app's own, that have a positive uid and that either the app check or
 * the process check reports as running. The whole list is then posted at once to setRunningApp on
 * the UI thread.
 */
package com.galtevio.turbocleaner.ui.module.main.cpu;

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

class CPUCoolerModel extends BaseModel<ICPUCoolerView> {

    CPUCoolerModel(ICPUCoolerView view) {
        super(view);
    }

    void getRunningAppList(final Activity activity) {
        new Thread() {
            @Override
            public void run() {
                List<AppInfo> list = new ArrayList<>();
                PackageManager pm = activity.getPackageManager();
                List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);

                // Labels and icons are loaded for every package, including those filtered out
                // below.
                for (int i = 0; i < packageInfoList.size(); i++) {
                    PackageInfo packageInfo = packageInfoList.get(i);
                    AppInfo appInfo = new AppInfo();
                    appInfo.setName(packageInfo.applicationInfo.loadLabel(pm).toString());
                    appInfo.setPackageName(packageInfo.packageName);
                    appInfo.setVersionName(packageInfo.versionName);
                    appInfo.setVersionCode(packageInfo.versionCode);
                    appInfo.setIcon(packageInfo.applicationInfo.loadIcon(pm));
                    String packageName = appInfo.getPackageName();
                    //获取uid
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !packageName.equals("com.galtevio.turbocleaner")) {
                        int uid = Utils.getPackageUid(activity, packageName);
                        // A uid of 0 or less skips the package without running either check.
                        if (uid > 0) {
                            boolean appRunning = Utils.isAppRunning(activity, packageName);
                            boolean processRunning = Utils.isProcessRunning(activity, uid);

                            // Either check is enough for the app to be listed.
                            if (appRunning || processRunning) {
                                list.add(appInfo);
                            }
                        }
                    }

                }

                // Delivered once after the loop, even when empty, so the fragment still gets a
                // non-null list and can enable the button.
                TurboCleanerApplication.getAppInstance().runOnUIThread(() -> getView().setRunningApp(list));


            }
        }.start();

    }


}
