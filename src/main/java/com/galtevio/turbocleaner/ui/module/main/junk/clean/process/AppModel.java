/*
 * Holds one app's package name, label, size, type and priority. formCursor builds an instance from
 * the current row of a cursor, but it fills only the package name, type and priority. Label and
 * size stay null and 0 until they are set.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.process;

import android.database.Cursor;

public class AppModel {

    private String mPkgName;
    private String mLabel;
    private long mSize;
    private int mAppType;//See IniManager PROCESS_
    private int mAppPri;

    public void setPkgName(String pkgName) {
        this.mPkgName = pkgName;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public long getSize() {
        return mSize;
    }

    public int getAppType() {
        return mAppType;
    }

    public void setAppType(int appType) {
        this.mAppType = appType;
    }

    public int getAppPri() {
        return mAppPri;
    }

    public void setAppPri(int appPri) {
        this.mAppPri = appPri;
    }

    /**
     * Reads the row the cursor already points at and does not move it. A column the cursor lacks
     * (index -1) is skipped and that field keeps its default; for example, app type stays 0, which
     * matches none of IniManager's PROCESS_ values. A null cursor gives null.
     */
    public static AppModel formCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        AppModel model = new AppModel();
        int index = cursor.getColumnIndex("pkg_name");
        if (index != -1) {
            model.setPkgName(cursor.getString(index));
        }
        index = cursor.getColumnIndex("app_type");
        if (index != -1) {
            model.setAppType(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("app_pri");
        if (index != -1) {
            model.setAppPri(cursor.getInt(index));
        }
        return model;
    }
}
