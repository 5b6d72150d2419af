/*
 * Supplies the battery screen's device actions: a background scan collects installed non-system
 * apps other than this one that are running, closeRunningApp kills the background processes of the
 * apps collected so far, and closeSystemFunction turns Bluetooth off. The scan and the kill can
 * overlap, which the list's copy-on-write type allows.
 */
package com.galtevio.turbocleaner.ui.module.main.battery;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galtevio.turbocleaner.entity.AppInfo;
import com.galtevio.turbocleaner.ui.base.model.BaseModel;
import com.galtevio.turbocleaner.ui.base.view.BaseView;
import com.galtevio.turbocleaner.utils.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class BatterySaverModel extends BaseModel<BaseView> {
    /**
     * This list starts empty and is filled from a background thread by getRunningAppList, while
     * closeRunningApp may already be reading it on the main thread.
     */
    private List<AppInfo> listAppInfo = new CopyOnWriteArrayList<>();

    BatterySaverModel(BaseView baseView) {
        super(baseView);
    }

    void getRunningAppList(Activity activity) {
        // Each call starts a new thread that appends to the same list, so calling it twice would
        // add the same apps again.
        new Thread() {
            @Override
            public void run() {
                PackageManager packageManager = activity.getPackageManager();
                List<PackageInfo> listPackageInfo = packageManager.getInstalledPackages(0);
                for (int i = 0; i < listPackageInfo.size(); i++) {
                    PackageInfo packageInfo = listPackageInfo.get(i);
                    AppInfo appInfo = new AppInfo();
                    // Label and icon are loaded for every installed package, including those the
                    // filter below then drops.
                    appInfo.setName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                    appInfo.setPackageName(packageInfo.packageName);
                    appInfo.setVersionName(packageInfo.versionName);
                    appInfo.setVersionCode(packageInfo.versionCode);
                    appInfo.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));

                    String packageName = appInfo.getPackageName();

                    // FLAG_SYSTEM marks system apps, which are never collected; the app's own
                    // package is excluded as well.
                    boolean isSystemApp = ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                    if (!isSystemApp && !packageName.equals("com.galtevio.turbocleaner")) {
                        int uid = Utils.getPackageUid(activity, packageName);
                        // A package whose uid lookup gives 0 or less is skipped before the running
                        // checks.
                        if (uid > 0) {
                            boolean isRunning = Utils.isAppRunning(activity, packageName);
                            boolean isProcessRunning = Utils.isProcessRunning(activity, uid);
                            // Either check alone is enough to collect the app.
                            if (isRunning || isProcessRunning) {
                                listAppInfo.add(appInfo);
                            }
                        }
                    }
                }
            }
        }.start();
    }

    void closeRunningApp(Activity activity) {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so apps the scan adds during this
        // loop are not killed and no concurrent-modification error occurs.
        for (AppInfo appInfo : listAppInfo) {
            Utils.killBackgroundProcesses(activity, appInfo.getPackageName());
        }
    }

    void closeSystemFunction() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth; the enabled check leaves an
        // adapter that is already off untouched.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        }
    }
}
