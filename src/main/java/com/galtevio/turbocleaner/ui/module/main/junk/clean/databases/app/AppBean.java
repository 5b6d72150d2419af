/*
 * Fields start as null or 0 and are filled one setter at a time; appId can only be written, as
 * only the name and label have getters.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.app;

/**
 * One row of the apps_in_device table.
 */
public class AppBean {
    private int appId;
    private String pkgName;
    private String appLabel;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }
}
