/*
 * Reports a virus-database update: onStart, then onFinish with one of the result codes 1 through
 * 7.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng;

public interface IUpdateCallback {
    int UPDATE_SUCCESS = 1;
    int CONNECT_FAILED = 2;
    int NO_NEED_UPDATE = 3;
    int DATABASE_CORRUPT = 4;
    int CANNOT_APPLIED = 5;
    int UNKONW_ERROR = 6;
    int ALREADY_USED = 7;

    void onStart();

    void onFinish(int result);
}
