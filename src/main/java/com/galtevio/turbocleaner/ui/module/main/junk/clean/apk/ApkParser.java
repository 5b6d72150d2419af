/*
 * Turns an APK file on storage into an ApkJunk. It reads the file's size and time, the archive's
 * version and label through PackageManager, and an install status. initApkParser must run first:
 * it loads the list of installed packages that parseApkFile compares each archive against.
 * notifyStop raises a flag that parseApkFile checks at several points, and the parse then returns
 * null. While the list is absent, every readable archive is reported as APK_STATUS_CUR and not
 * installed.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.apk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.cache.PackageManagerWrapper;

import java.io.File;
import java.util.List;

/**
 * 解析安装包 APK 文件类
 */

public class ApkParser {
    // 是否扫描停止
    private boolean mStop = false;
    // Context
    private Context mCtx = null;
    // 已安装应用程序包信息列表
    private List<PackageInfo> mInstalledPackageInfo = null;

    // 构造函数
    public ApkParser(Context ctx) {
        mCtx = ctx;
    }

    // 初始化安装包APK解析
    public boolean initApkParser() {

        // Without a context nothing is loaded, and the caller gets false.
        if (mCtx == null)
            return false;

        // The list loaded earlier is reused. This return comes before mStop is cleared, so a stop
        // requested earlier stays in effect.
        if (mInstalledPackageInfo != null)
            return true;

        // 获取已安装的应用程序列表
        try {
            // Any failure is swallowed here. The list then stays null and the method still returns
            // true.
            mInstalledPackageInfo = PackageManagerWrapper.getInstance()
                    .getPkgInfoList();
        } catch (Exception e) {
            // 处理不知名的异常，防止由此导致的崩溃
        }

        mStop = false;
        return true;
    }

    /**
     * Returns null when the scan was stopped, when an exception is thrown, or when the archive
     * info has no applicationInfo. An unreadable archive still yields an entry, marked
     * APK_STATUS_BROKEN.
     */
    public ApkJunk parseApkFile(File apkFile) {
        ApkJunk junk = new ApkJunk();
        // File facts are filled in first, so even a broken entry carries its size, path, name and
        // time.
        junk.setSize(apkFile.length());
        junk.setPath(apkFile.getAbsolutePath());
        junk.setFileName(apkFile.getName());
        junk.setModifyTime(apkFile.lastModified());

        try {
            PackageManager pm = mCtx.getApplicationContext()
                    .getPackageManager();
            PackageInfo pckInfo = pm.getPackageArchiveInfo(
                    apkFile.getAbsolutePath(), PackageManager.GET_META_DATA);
            if (pckInfo != null) {
                junk.setVersionName(pckInfo.versionName);
                junk.setVersionCode(pckInfo.versionCode);

                if (mStop) {
                    return null;
                }

                ApplicationInfo app = pckInfo.applicationInfo;
                String appLabel = null;
                if (app != null) {
                    // Pointing the source paths at the archive lets PackageManager load the label
                    // from an app that is not installed.
                    app.sourceDir = apkFile.getAbsolutePath();
                    app.publicSourceDir = apkFile.getAbsolutePath();
                    CharSequence label = pm.getApplicationLabel(app);
                    // Falls back from the label to the package name, then to the file name.
                    if (!TextUtils.isEmpty(label)) {
                        appLabel = label.toString();
                    } else if (!TextUtils.isEmpty(pckInfo.packageName)) {
                        appLabel = pckInfo.packageName;
                    } else {
                        appLabel = apkFile.getName();
                    }
                }
                if (app != null) {
                    boolean init = false;
                    if (!TextUtils.isEmpty(appLabel)) {
                        junk.setLable(appLabel);
                        init = true;
                    }
                    // Strips the extension from the file name, for example "tool.apk" becomes
                    // "tool".
                    if (!init) {
                        String fileName = apkFile.getName();
                        junk.setLable(fileName.substring(0,
                                fileName.lastIndexOf(".")));
                    }
                    junk.setPkgName(app.packageName);

                    // 比较本地是否有安装此软件
                    int status = ApkJunk.APK_STATUS_CUR;
                    // The status stays CUR when no installed package matches or no list was
                    // loaded.
                    if (mInstalledPackageInfo != null) {
                        for (PackageInfo info : mInstalledPackageInfo) {
                            if (mStop) {
                                break;
                            }
                            // The first installed package with the same name decides the status,
                            // and the loop then ends.
                            if (info.applicationInfo.packageName
                                    .equals(app.packageName)) {
                                junk.setInstalled(true);
                                // For example, an archive with version code 12 against an
                                // installed 10 gives NEW.
                                if (junk.getVersionCode() < info.versionCode) {
                                    status = ApkJunk.APK_STATUS_OLD;
                                } else if (junk.getVersionCode() > info.versionCode) {
                                    status = ApkJunk.APK_STATUS_NEW;
                                } else {
                                    // 版本号一致的情况下，再比较版本名称
                                    int cmpResult = junk.getVersionName()
                                            .compareToIgnoreCase(
                                                    info.versionName);
                                    // The names are compared as text, ignoring case, so "1.2"
                                    // against "1.10" compares '2' with '1', which is positive and
                                    // gives NEW.
                                    if (cmpResult == 0) {
                                        status = ApkJunk.APK_STATUS_CUR;
                                    } else if (cmpResult < 0) {
                                        status = ApkJunk.APK_STATUS_OLD;
                                    } else {
                                        status = ApkJunk.APK_STATUS_NEW;
                                    }
                                }
                                break;
                            }
                        }
                        // A stop during the loop discards the entry, even when a match was found.
                        if (mStop) {
                            return null;
                        }
                    }
                    junk.setStatus(status);
                    return junk;
                }
            } else {
                // No archive info means PackageManager could not parse the file.
                junk.setStatus(ApkJunk.APK_STATUS_BROKEN);
                junk.setLable(junk.getFileName().substring(0, junk.getFileName().lastIndexOf(".")));
                return junk;
            }
        } catch (Exception e) {
            // Errors are only printed; control falls through to the null return.
            e.printStackTrace();
        }

        return null;
    }

    // 获取已安装的应用程序列表
    public List<PackageInfo> getInstalledPackageInfo() {
        // This is null until initApkParser loads the list, and it stays null if loading failed.
        return mInstalledPackageInfo;
    }

    // 通知停止扫描
    public void notifyStop() {
        // Only initApkParser clears the flag, and only when it goes on to load the list.
        mStop = true;
    }
}
