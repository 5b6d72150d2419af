/*
 * Abstract base for one scanned junk item: its type, size, path, labels and checked state.
 * Equality and hashing depend only on the path, so two items with the same path count as the same
 * entry in collections.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean;

import java.io.Serializable;

public abstract class JunkBase implements Serializable {

    /**
     * Fixed id so serialized items stay readable after compatible changes to this class.
     */
    private static final long serialVersionUID = -724114721576623522L;


    /**
     * These products are computed in int and then widened. The largest, 1024 * 1024 * 1024 =
     * 1,073,741,824, still fits under the int maximum of 2,147,483,647, so none of them overflow.
     */
    public final static long JUNK_SIZE_SECTION_100MB = 100 * 1024 * 1024;
    public final static long JUNK_SIZE_SECTION_50MB = 50 * 1024 * 1024;
    public final static long JUNK_SIZE_SECTION_1024MB = 1024 * 1024 * 1024;
    public final static long JUNK_SIZE_SECTION_500MB = 500 * 1024 * 1024;
    public final static long JUNK_SIZE_SECTION_0 = 0;

    public enum JUNKTYPE {
        JUNK_TYPE_APK,
        JUNK_TYPE_SDCACHE,
        JUNK_TYPE_ADV_FOLDER,
        JUNK_TYPE_RESIDUAL,
        JUNK_TYPE_THUMBNAILS,
        JUNK_TYPE_SYSTEM_CACHE,
        JUNK_TYPE_EMPTY_FOLDERS
    }

    private String mDes;
    private int mDesId;
    private JUNKTYPE mType;
    private long mSize;
    private String mPath;
    private String mLable;
    private String mFileName;
    private boolean hasChild;
    /**
     * Protected so subclasses can change the checked state directly, without going through
     * setChecked.
     */
    protected boolean hasChecked;

    public boolean isChild() {
        return hasChild;
    }

    public void setChild(boolean child) {
        hasChild = child;
    }

    public boolean isChecked() {
        return hasChecked;
    }

    public void setChecked(boolean checked) {
        hasChecked = checked;
    }

    public String getDes() {
        return mDes;
    }

    public void setDes(String mDes) {
        this.mDes = mDes;
    }

    public int getDesId() {
        return mDesId;
    }

    public void setDesId(int mDesId) {
        this.mDesId = mDesId;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long mSize) {
        this.mSize = mSize;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public String getLable() {
        return mLable;
    }

    public void setLable(String mLable) {
        this.mLable = mLable;
    }

    public JUNKTYPE getType() {
        return mType;
    }

    public void setType(JUNKTYPE mType) {
        this.mType = mType;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    @Override
    public boolean equals(Object another) {
        // instanceof is already false for null, so only JunkBase values pass on to the path check.
        if (another == null || !(another instanceof JunkBase)) return false;

        JunkBase tmp = (JunkBase) another;
        // Only the path is compared. For example, two items at "/sdcard/a.apk" with different
        // sizes or types are equal. An item whose path is null is never equal to anything, not
        // even itself.
        if(tmp != null && tmp.getPath() != null && tmp.getPath().equals(getPath())){
            return true;
        }

        return false;
    }

    /**
     * Matches equals: items with the same path hash alike.
     */
    @Override
    public int hashCode() {
        // Equal items share a non-null path, so their hashes match. Items with a null path all
        // hash to 0.
        return mPath == null ? 0 : mPath.hashCode();
    }
}
