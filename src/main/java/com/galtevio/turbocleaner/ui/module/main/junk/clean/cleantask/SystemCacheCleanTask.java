/*
 * Asks the system to free storage equal to the whole data volume, through a reflective
 * freeStorageAndNotify call on the package manager, but only when every queued cache item is
 * checked. Callers set the package manager and the queue before scan runs. However scan ends, the
 * callback on the base task gets CLEAN_FINISH with the queue size, or 0 when no package manager
 * was set.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.cleantask;

import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTaskController;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.systemcache.SystemCacheJunk;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class SystemCacheCleanTask extends IScanTask.BaseScanTask {
	public static final int CLEAN_FINISH = 1;
	public static final int CLEAN_ITEM = 2;
	public static final int CLEAN_ALL_SYSTEM_ITEM = 3;
	public static final int CTRL_MASK_CLEAN_ALL_WITHOUT_ROOT_PRIVACY = 1;
	
	private PackageManager mPM;
	private List<SystemCacheJunk> mSysScanItemInfos;
	
	private int mCtrlMask = -1; 
		
	public int getCtrlMask() {
		return mCtrlMask;
	}
	
	public void setPkgManager(PackageManager pm) {
		mPM = pm;
	}
	
	public void setCleanQueue(List<SystemCacheJunk> list) {
		mSysScanItemInfos = list;
	}
	
	@Override
	public boolean scan(IScanTaskController controller) {
		int size = 0;
		
		try { 
			// With no package manager nothing is cleaned, and the finally block still reports
			// CLEAN_FINISH with a size of 0.
			if (mPM == null) return true;
			
			size = mSysScanItemInfos.size();
			
			// clean only when every item is checked
			for (SystemCacheJunk info : mSysScanItemInfos) {
				// One unchecked item skips the clean and still returns true; an empty queue passes
				// the loop and cleans.
				if (!info.isChecked()) {
					return true;
				}
			}
		
			// begin to clean cache			
			try {
				// request the whole data volume minus one byte so that
				// the system frees all application caches
				Method method = mPM.getClass().getMethod("freeStorageAndNotify",
						long.class, IPackageDataObserver.class);
				// The observer ignores each per-package result, so true here only means the call
				// ran without an exception.
				method.invoke(mPM, getEnvironmentSize() - 1, new SystemCacheDataObersver());
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} finally {
			if (mCB != null) {
				mCB.cleanScanCallBack(CLEAN_FINISH, size, 0, null);
			}
		}

	}
	
	private static long getEnvironmentSize() {
		File dataDir = Environment.getDataDirectory();
		long size;
		if (dataDir != null) {
			StatFs statFs = new StatFs(dataDir.getPath());
			// Both factors are long, so the product does not overflow int: 1,000,000 blocks of
			// 4096 bytes give 4,096,000,000.
			long blockSize = statFs.getBlockSize();
			long blockCount = statFs.getBlockCount();
			size = blockCount * blockSize;
		} else {
			size = 0;
		}
		return size;
	}

	@Override
	public String getTaskDesc() {
		return "SystemCacheCleanTask";
	}
	
	private class SystemCacheDataObersver extends IPackageDataObserver.Stub {

		@Override
		public void onRemoveCompleted(String packageName, boolean succeeded)
				throws RemoteException {}
	}
}
