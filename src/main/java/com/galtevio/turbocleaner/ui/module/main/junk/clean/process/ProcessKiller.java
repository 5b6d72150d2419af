/*
 * Stops a package's running work. kill first stops each service recorded on the ProcessModel, then
 * calls ActivityManager.restartPackage and killBackgroundProcesses for the package. The
 * ActivityManager and PackageManager are fetched once from the application and cached in static
 * fields behind synchronized getters. isForceStoped reports whether a package is in the stopped
 * state.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.process;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;

public class ProcessKiller {

    public static final String TAG = "NProcessScan";

    private static ActivityManager sActivityManager;

    private static PackageManager sPackageManager;

    static final int FLAG_STOPPED = ApplicationInfo.FLAG_STOPPED;

    private ProcessKiller() {
    }

    public static void kill(Context context, ProcessModel model) {
        //如果有正在运行的service，则先kill掉它们
        if (model.getServices() != null) {
            for (ComponentName name : model.getServices()) {
                Intent intent = new Intent();
                intent.setComponent(name);
                try {
                    // Each service is stopped on its own, so a failure is printed and the loop
                    // moves on to the next one.
                    TurboCleanerApplication.getAppInstance().stopService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // sys application
        if (model.isSystem()) {
            // For system apps, restartPackage is called directly. A SecurityException therefore
            // reaches the caller and skips killBackgroundProcesses. Other apps go through the
            // wrapper, which swallows that exception.
            getAm().restartPackage(model.getPkgName());
            getAm().killBackgroundProcesses(model.getPkgName());
            return;
        }

        // unsys application
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            ProcessKiller.restartPackage(getAm(), model.getPkgName());
            getAm().killBackgroundProcesses(model.getPkgName());
        } else {
            // unsys application
            ProcessKiller.restartPackage(getAm(), model.getPkgName());
        }
    }

    public static void killSystem(String pkgName) {
        ProcessKiller.restartPackage(getAm(), pkgName);
    }


    private static void restartPackage(ActivityManager activityManager,
                                       String packageName) {
        try {
            activityManager.restartPackage(packageName);
        } catch (SecurityException e) { // android.permission.RESTART_PACKAGES
            e.printStackTrace();
        }
    }

    private static synchronized ActivityManager getAm() {
        if (sActivityManager == null) {
            sActivityManager = (ActivityManager) TurboCleanerApplication.getAppInstance().getSystemService(
                    Context.ACTIVITY_SERVICE);
        }
        return sActivityManager;
    }

    private static synchronized PackageManager getPm() {
        if (sPackageManager == null) {
            sPackageManager = TurboCleanerApplication.getAppInstance().getPackageManager();
        }
        return sPackageManager;
    }

    public static boolean isForceStoped(String packageName) {
        int currentApiVersion = Build.VERSION.SDK_INT;

        if (currentApiVersion >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            try {
                PackageManager pm = getPm();
                final ApplicationInfo info =
                        pm.getApplicationInfo(packageName, 0);

                // Checks the flag only on Honeycomb MR1 (API 12) or later; below that the answer
                // is false. A package that cannot be found counts as stopped.
                if ((info.flags & FLAG_STOPPED) != 0) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                return true;
            }
        }

        return false;
    }
}
