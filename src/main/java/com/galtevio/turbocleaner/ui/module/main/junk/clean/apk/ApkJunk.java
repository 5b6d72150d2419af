/*
 * Holds the details of one APK file found during a junk scan, on top of the common junk fields in
 * JunkBase. ApkParser fills it from the archive's metadata and from a comparison with the
 * installed app of the same package. The constructor tags every instance with the APK junk type.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.apk;

import android.graphics.drawable.Drawable;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkBase;

public class ApkJunk extends JunkBase {
    /**
     * These values are what mStatus holds. OLD, CUR and NEW say whether the archive's version is
     * lower than, equal to or higher than the installed app's version. BROKEN marks an archive
     * that PackageManager could not read.
     */
    public static final int APK_STATUS_OLD = 0;
    public static final int APK_STATUS_CUR = 1;
    public static final int APK_STATUS_NEW = 2;
    public static final int APK_STATUS_BROKEN = 3;
    private long mModifyTime;
    private String mVersionName;
    private int mVersionCode;
    private String mPkgName;
    private boolean mInstalled = false;
    /**
     * Starts at 0, which reads as APK_STATUS_OLD until setStatus is called.
     */
    private int mStatus;
    private Drawable apkIcon;
    /**
     * Kept apart from mStatus, so setting one does not change the other.
     */
    private boolean isBroken;

    public ApkJunk() {
        // Set at construction so that code working with the JunkBase type can tell APK entries
        // apart from other junk.
        setType(JUNKTYPE.JUNK_TYPE_APK);
    }

    public boolean isBroken() {
        return isBroken;
    }

    public void setBroken(boolean broken) {
        isBroken = broken;
    }

    public Drawable getApkIcon() {
        return apkIcon;
    }

    public void setApkIcon(Drawable apkIcon) {
        this.apkIcon = apkIcon;
    }

    public long getModifyTime() {
        return mModifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.mModifyTime = modifyTime;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public void setVersionName(String mVersionName) {
        this.mVersionName = mVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public void setVersionCode(int mVersionCode) {
        this.mVersionCode = mVersionCode;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void setPkgName(String mPkgName) {
        this.mPkgName = mPkgName;
    }

    public boolean isInstalled() {
        return mInstalled;
    }

    public void setInstalled(boolean mInstalled) {
        this.mInstalled = mInstalled;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }
}
