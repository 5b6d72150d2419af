/*
 * Loads the installed apps for an IAppManagerView and splits them into user and system lists.
 * getAppList shows a loading state, then starts a background thread that asks the package manager
 * for every package. The thread builds an AppInfo with label, package name, version and icon for
 * each package and sorts it by the system flag. It then posts both lists to the UI thread, sets
 * them on the view and dismisses the loading state.
 */
package com.galtevio.turbocleaner.ui.module.main.app;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galtevio.turbocleaner.entity.AppInfo;
import com.galtevio.turbocleaner.ui.base.model.BaseModel;
import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;

import java.util.ArrayList;
import java.util.List;

class AppManagerModel extends BaseModel<IAppManagerView> {

    AppManagerModel(IAppManagerView view) {
        super(view);
    }

    void getAppList(Activity activity) {
        getView().showLoading("loading...");
        new Thread() {
            @Override
            public void run() {
                // 获取包管理器
                PackageManager pm = activity.getPackageManager();
                // 用户应用
                List<AppInfo> userAppList = new ArrayList<>();
                // 系统应用
                List<AppInfo> systemAppList = new ArrayList<>();
                // Flags 0 returns basic info only; the label and icon are loaded per package
                // inside the loop, which is why the loop runs off the UI thread.
                List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
                for (int i = 0; i < installedPackages.size(); i++) {
                    PackageInfo packageInfo = installedPackages.get(i);
                    AppInfo appInfo = new AppInfo();
                    appInfo.setName(packageInfo.applicationInfo.loadLabel(pm).toString());
                    appInfo.setPackageName(packageInfo.packageName);
                    appInfo.setVersionName(packageInfo.versionName);
                    appInfo.setVersionCode(packageInfo.versionCode);

                    appInfo.setIcon(packageInfo.applicationInfo.loadIcon(pm));

                    // A package whose flags include the FLAG_SYSTEM bit goes to the system list;
                    // with that bit clear, it counts as a user app.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        userAppList.add(appInfo);
                    } else {
                        systemAppList.add(appInfo);
                    }
                }
                // The view calls are posted to the UI thread, and loading is dismissed only after
                // both lists are set.
                TurboCleanerApplication.getAppInstance().runOnUIThread(() -> {
                    getView().setUserApp(userAppList);
                    getView().setSystemApp(systemAppList);
                    getView().dismissLoading();
                });
            }
        }.start();
    }
}
