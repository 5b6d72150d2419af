/*
 * Holds one app's cache junk on external storage as a list of CacheItem entries, each with its own
 * path, size and check state. setCacheListIsChecked copies a parent's check state to every item
 * and then hands the list to the data manager with the cache-db update message. Both size methods
 * sum the item sizes, so the list must be set before either is called.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.sdcache;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkBase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk.JunkCheckedDaoImpl;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.datamanager.JunkStandardDataManager;

import java.util.List;

public class SdcardCacheJunk extends JunkBase {
    private List<CacheItem> mCacheList; // 缓存垃圾各个项目的list
    private String mPkgName; // app package name

    public static class CacheItem extends JunkBase implements Comparable<CacheItem> {
        private static final long serialVersionUID = 1L;
        public String name; // 名称
        public String path;
        public String desc; // 内容描述
        public int descId; // 内容默认描述
        public int type; // 类型
        public long size; // 大小
        public boolean isChecked;

        // Larger items sort first
        public int compareTo(CacheItem another) {
            // The arguments are swapped so that bigger sizes sort first: sizes 500 and 200 sort as
            // 500, then 200.
            return Long.compare(another.size, this.size);
        }
        
        @Override
        public long getSize() {
            return size;
        }

		@Override
		public void setSize(long size) {
			this.size = size;
		}
		
		@Override
		public boolean isChecked() {
			return isChecked;
		}

		@Override
		public void setChecked(boolean b) {
			isChecked = b;
		}        
		
		/**
		 * Equality depends only on path, so an item whose path is null is equal to no item.
		 */
		@Override
		public boolean equals(Object o) {
			if (o != null && o instanceof CacheItem) {
				CacheItem item = (CacheItem) o;
				if (item != null && item.path != null && item.path.equals(this.path)) {
					return true;
				}
			}
			
			return false;
		}
    }

    public SdcardCacheJunk() {

        setType(JUNKTYPE.JUNK_TYPE_SDCACHE);
    }

    public List<CacheItem> getCacheList() {
        return mCacheList;
    }

    public void setCacheList(List<CacheItem> cacheItems) {
        this.mCacheList = cacheItems;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void setPkgName(String pkgName) {
        this.mPkgName = pkgName;
    }
    
    /**
     * Uses the check state of the given root, not of this object, and needs root's list to be
     * non-null.
     */
    public void setCacheListIsChecked(SdcardCacheJunk root) {
        List<CacheItem> items = root.getCacheList();
        if (root.isChecked()) {
            for (CacheItem item : items) {
                item.isChecked = true;
            }
        } else {
            for (CacheItem item : items) {
                item.isChecked = false;
            }
        }
        JunkStandardDataManager.checkedCategroyItem(items, JunkCheckedDaoImpl.MSG_UPDATE_CACHE_DB);
    }
    
	/**
	 * Sums the items on every call rather than keeping a total. Items of 300 and 200 give 500, and
	 * an empty list gives 0.
	 */
	public long getSize() {
		long size = 0;
		for (CacheItem item : getCacheList()) {			
			size += item.size;
		}
		return size;
	}
	
	/**
	 * Returns the same sum as getSize.
	 */
	public long calcuSize() {
		long size = 0;
		for (CacheItem item : getCacheList()) {			
			size += item.size;
		}
		return size;
	}
}
