/*
 * Contract for a virus-scan engine: initSdk reports one of the SDK_ states, scanApk returns a
 * verdict for an ApkInfo, and the signature database can be updated and its version read.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng;

import android.content.Context;

public interface IScanApi {
    public static final int SDK_INIT = 0;
    public static final int SDK_OK = 1;
    public static final int SDK_ERROR = 2;

    int initSdk(Context context);

    ApkInfo scanApk(ApkInfo apkinfo);

    int updateDatabase(Context context);

    long getDBVersion();
}
