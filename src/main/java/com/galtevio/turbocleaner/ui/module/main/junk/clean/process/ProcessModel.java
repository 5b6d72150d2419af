/*
 * Collects what a scan found for one package: its label, size, system flag and checked state, plus
 * the process names, pids and running services seen for it. Each add method creates its list on
 * first use and skips duplicates, so each list getter returns null until something has been added.
 * ProcessKiller reads the services and the system flag, and ProcessHelper reads the pids.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.process;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.List;

public class ProcessModel {

    private String mPkgName;
    private String mLabel;
    private long mSize;
    /**
     * Starts true, so every new entry is checked until setChecked(false) is called.
     */
    private boolean mChecked = true;

    private List<String> mProcessNames;

    private List<ComponentName> mServices;

    private List<Integer> mPids;

    private boolean mIsSystem;

    public void setPkgName(String pkgName) {
        this.mPkgName = pkgName;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void addProcessName(String processName) {
        if (mProcessNames == null) {
            mProcessNames = new ArrayList<String>();
        }
        if (!mProcessNames.contains(processName)) {
            mProcessNames.add(processName);
        }
    }

    public List<String> getProcessNames() {
        return mProcessNames;
    }

    public void addPid(int pid) {
        if (mPids == null) {
            mPids = new ArrayList<Integer>();
        }
        // The int is boxed to Integer for contains and add, so the duplicate test compares values,
        // not references.
        if (!mPids.contains(pid)) {
            mPids.add(pid);
        }
    }

    public void addService(ComponentName name) {
        if (mServices == null) {
            mServices = new ArrayList<ComponentName>();
        }
        if (!mServices.contains(name)) {
            mServices.add(name);
        }
    }

    public List<ComponentName> getServices() {
        return mServices;
    }

    public List<Integer> getPids() {
        return mPids;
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

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }

    public boolean isSystem() {
        return mIsSystem;
    }

    public void setIsSystem(boolean isSystem) {
        this.mIsSystem = isSystem;
    }

}
