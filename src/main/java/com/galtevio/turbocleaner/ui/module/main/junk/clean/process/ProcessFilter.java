/*
 * Decides whether a package should be spared from cleaning: because it is the home launcher, an
 * input method or on a whitelist, or, while the screen is off, because it is in an ignore map.
 * Launcher and input-method packages are queried from the PackageManager on first use and cached
 * for the life of the instance, so that instance never sees packages installed later. The
 * whitelist and ignore data come from the caller on each call instead of being held here.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.process;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProcessFilter {
    /**
     * Null until the first isLauncher call; it is then filled with the package of every activity
     * that answers the home intent.
     */
    private List<String> mLaunchers;

    private List<String> mInputs;

    public boolean isLauncher(String pkgName) {
        if (mLaunchers == null) {
            mLaunchers = new ArrayList<String>();
            PackageManager manager = TurboCleanerApplication.getAppInstance().getPackageManager();
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> resolveInfos = manager.queryIntentActivities(i, 0);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                for (ResolveInfo info : resolveInfos) {
                    if (info.activityInfo != null &&
                            !TextUtils.isEmpty(info.activityInfo.packageName)) {
                        mLaunchers.add(info.activityInfo.packageName);
                    }
                }
            }
        }
        return mLaunchers.contains(pkgName);
    }

    public boolean isInputMethod(String pkgName) {
        if (mInputs == null) {
            mInputs = new ArrayList<String>();
            PackageManager manager = TurboCleanerApplication.getAppInstance().getPackageManager();
            Intent i = new Intent();
            i.setAction("android.view.InputMethod");
            // Input methods are found as services that answer the android.view.InputMethod action.
            // Entries with no service info or an empty package name are skipped.
            List<ResolveInfo> resolveInfos = manager.queryIntentServices(i, PackageManager.GET_SERVICES);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                for (ResolveInfo info : resolveInfos) {
                    if (info.serviceInfo != null &&
                            !TextUtils.isEmpty(info.serviceInfo.packageName)) {
                        mInputs.add(info.serviceInfo.packageName);
                    }
                }
            }
        }
        return mInputs.contains(pkgName);
    }

    /**
     * 是否是预定义的白名单
     *
     * @return true, 在白名单中，false, 非白名单
     */
    public boolean isInWhiteList(List<AppModel> list,String pkgName) {
        // An empty or null name counts as whitelisted.
        if (TextUtils.isEmpty(pkgName)) {
            return true;
        }
        // 白名单过滤
        if (pkgName.startsWith("com.facebook")
                || pkgName.equals("android")
                || pkgName.equals("com.android.phone")
                || pkgName.equals("com.android.systemui")
                || pkgName.equals("com.android.stk")
                || pkgName.equals("com.android.smspush")
                || pkgName.equals("com.android.music")) {
            return true;
        }
        AppModel model = null;
        // Linear scan. The package is whitelisted only if an entry with the same name has type
        // PROCESS_WHITE_DEFAULT or PROCESS_WHITE_USER. A matching entry of type 3 or 4 does not
        // count, and the scan goes on.
        for (int i = 0, n = list.size(); i < n; i++) {
            model = list.get(i);
            if (pkgName.equals(model.getPkgName())
                    && (model.getAppType() == IniManager.PROCESS_WHITE_DEFAULT
                    || model.getAppType() == IniManager.PROCESS_WHITE_USER)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 锁屏后的忽略列表
     * @param pkgName 包名
     * @return 锁屏时在忽略列表中（或包名为空）返回 true
     */
    public boolean isIn20sIgnoreList(HashMap<String, AppModel> ignoreList,
                                     String pkgName, boolean isScreenOff) {
        // With the screen on, nothing is ignored whatever the map holds. The lookup is by key
        // only, so the AppModel values are never examined.
        if (isScreenOff) {
            if (TextUtils.isEmpty(pkgName)) {
                return true;
            }
            return ignoreList.containsKey(pkgName);
        } else {
            return false;
        }

    }
}
