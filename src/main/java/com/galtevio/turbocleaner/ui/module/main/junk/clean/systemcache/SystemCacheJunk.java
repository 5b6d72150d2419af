/*
 * The constructor tags every instance as system cache, and the package name says whose cache it
 * is.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.systemcache;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkBase;

/**
 * The system cache of one installed package. Sorting puts the largest cache first.
 */
public class SystemCacheJunk extends JunkBase implements Comparable<SystemCacheJunk> {
    private static final long serialVersionUID = 1L;
    private String mPackageName;

    public SystemCacheJunk() {
        setType(JUNKTYPE.JUNK_TYPE_SYSTEM_CACHE);
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    @Override
    public int compareTo(SystemCacheJunk another) {
        // The operands are swapped: for sizes 10 and 30, compare(30, 10) > 0, so the 10 sorts
        // after the 30.
        return Long.compare(another.getSize(), getSize());
    }
}
