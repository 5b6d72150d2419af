/*
 * Collects junk-scan results for each category in one shared instance and turns them into queues
 * of items to clean. Scanners hand each find to an onFoundItem overload, which appends it to that
 * category's list or replaces the single stored value. Each onFinish… call clears that task's bit
 * in mActiveTaskMask, and mbScanFinish becomes true once no bits remain. The onFilter… methods
 * then drop whitelisted entries, and the get…CleanQueue methods copy the checked items out for
 * cleaning. checkedItem and checkedCategroyItem save check states through JunkCheckedDaoImpl, or
 * update the app whitelist on a background thread.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.datamanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkBase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.ScanEng.ScanengDatabase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.advfolder.AdvFolderJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.apk.ApkJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk.JunkCheckedDaoImpl;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.whiteList.WhiteListDb;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.emptyfolders.EmptyFoldersJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.AppModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.IniManager;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.ProcessModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.residual.ResidualJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.sdcache.SdcardCacheJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.systemcache.SystemCacheJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.thumbnail.ThumbnailJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class JunkStandardDataManager {
	// 快捷清理
	public static final int TASK_TYPE_SYS_CACHE = 0x0001;
	/**
	 * Each task type is a single bit from 0x0001 to 0x0020, so types combine in mActiveTaskMask;
	 * SYS_CACHE plus APK is 0x0005.
	 */
	public static final int TASK_TYPE_SD_CACHE = 0x0002;
	public static final int TASK_TYPE_APK = 0x0004;
	public static final int TASK_TYPE_RESIDUAL = 0x0008;
	public static final int TASK_TYPE_ADV = 0x0010;
	public static final int TASK_TYPE_MEMORY_BOOST = 0x0020;

	/**
	 * onFoundItem(SystemCacheJunk) keeps an item only when its size is strictly greater than this,
	 * so a size of 1024 is dropped and 1025 is kept.
	 */
	public static final long filterSize = 1024;

	/**
	 * 每个apk出现的次数
	 */
	private Map<ApkJunk, Integer> mApkCountMap = new HashMap<ApkJunk, Integer>();

	/**
	 * Built on the first getInstance call and dropped by recycleSelf, so the next call starts with
	 * new empty lists.
	 */
	private static JunkStandardDataManager mInstance;

	/**
	 * Holds one bit per scan task that has not yet reported finishing; finishScanTask clears those
	 * bits.
	 */
	public int mActiveTaskMask;
	/**
	 * Starts true; finishScanTask sets it true again when the mask reaches zero or mStopFlag is
	 * set.
	 */
	public boolean mbScanFinish = true;

	/**
	 * When true, the next finishScanTask call marks the scan finished even if other task bits are
	 * still set.
	 */
	private boolean mStopFlag = false;

	/**
	 * These result lists are public and are filled by the onFoundItem overloads. The filters and
	 * clean queues read them, and recycleSelf clears them.
	 */
	public List<ApkJunk> mApkScanItemInfos;
	public List<ResidualJunk> mResidualScanItemInfos;
	public List<AdvFolderJunk> mAdvFolderScanItemInfos;
	public List<SystemCacheJunk> mSysScanItemInfos;
	public List<SdcardCacheJunk> mSdScanItemInfos;
	public List<ThumbnailJunk> mThumbnailScanInfos;
	/**
	 * Holds one object for the whole category, and each onFoundItem(EmptyFoldersJunk) call
	 * replaces it.
	 */
	public EmptyFoldersJunk mEmptyFoldersScanJunk;
	public List<ProcessModel> mMemoryProcessInfos;

	/**
	 * The application context, used to open WhiteListDb in the onFilter… methods.
	 */
	private Context mContext;

	public static JunkStandardDataManager getInstance() {
		if (mInstance == null) {
			mInstance = new JunkStandardDataManager();
		}
		return mInstance;
	}

	/**
	 * Clears six lists before dropping the instance, because other code may still hold references
	 * to these public lists. A later getInstance then builds a new manager.
	 */
	public void recycleSelf() {
		mInstance.mApkScanItemInfos.clear();
		mInstance.mAdvFolderScanItemInfos.clear();
		mInstance.mResidualScanItemInfos.clear();
		mInstance.mSdScanItemInfos.clear();
		mInstance.mThumbnailScanInfos.clear();
		mInstance.mSysScanItemInfos.clear();
		mInstance = null;
	}

	/**
	 * Every list starts empty and non-null, so the onFoundItem overloads and the queue builders
	 * can use them before any scan has run.
	 */
	private JunkStandardDataManager() {
		mActiveTaskMask = 0;

		mSdScanItemInfos = new ArrayList<SdcardCacheJunk>();
		mSysScanItemInfos = new ArrayList<SystemCacheJunk>();
		mApkScanItemInfos = new ArrayList<ApkJunk>();
		mResidualScanItemInfos = new ArrayList<ResidualJunk>();
		mAdvFolderScanItemInfos = new ArrayList<AdvFolderJunk>();
		mThumbnailScanInfos = new ArrayList<ThumbnailJunk>();
		mEmptyFoldersScanJunk = new EmptyFoldersJunk();
		mMemoryProcessInfos = new ArrayList<ProcessModel>();

		mContext = TurboCleanerApplication.getAppInstance()
				.getApplicationContext();
	}

	public void onFoundItem(ProcessModel model) {
		if (null == model) {
			return;
		}
		model.isChecked();
	}

	/**
	 * A null model is ignored. Equal APKs may be added more than once, and filterUseLessApks later
	 * counts such repeats.
	 */
	public void onFoundItem(ApkJunk model) {
		if (null == model) {
			return;
		}
		if (!model.isChecked()) {
			model.isBroken();
		}
		mApkScanItemInfos.add(model);
	}

	public void onFoundItem(ResidualJunk model) {
		if (null == model) {
			return;
		}
		model.isChecked();

		mResidualScanItemInfos.add(model);
	}

	public void onFoundItem(AdvFolderJunk model) {
		if (null == model) {
			return;
		}
		model.isChecked();

		mAdvFolderScanItemInfos.add(model);
	}

	public void onFoundItem(SystemCacheJunk model) {
		// This overload has no null check, unlike the ones above, and it applies the filterSize
		// threshold.
		if (model.getSize() > filterSize) {
			mSysScanItemInfos.add(model);
		}
	}

	public void onFoundItem(SdcardCacheJunk model) {
		// Every item is appended, with no size threshold.
		mSdScanItemInfos.add(model);
	}

	public void onFoundItem(ThumbnailJunk model) {
		mThumbnailScanInfos.add(model);
	}

	public void onFoundItem(EmptyFoldersJunk model) {
		mEmptyFoldersScanJunk = model;
	}

	/**
	 * Stores the given list reference itself and clears the MEMORY_BOOST bit. If that was the last
	 * bit set, the scan is marked finished.
	 */
	public void onMemoryDataLoadFinish(List<ProcessModel> processInfos) {
		mMemoryProcessInfos = processInfos;
		finishScanTask(TASK_TYPE_MEMORY_BOOST);
	}

	/**
	 * 统计apk出现次数, 移除状态不为3和0的apk, 然后排序.
	 */
	public void filterUseLessApks() {
		// Equal ApkJunk objects share one counter, as decided by ApkJunk's equals and hashCode.
		for (ApkJunk apkJunk : mApkScanItemInfos) {
			if (mApkCountMap.containsKey(apkJunk)) {
				mApkCountMap.put(apkJunk, mApkCountMap.get(apkJunk) + 1);
			} else {
				mApkCountMap.put(apkJunk, 1);
			}
		}
		// Keys with status 0 or 3 stay. For each distinct key with any other status,
		// List.remove(Object) takes out one equal element.
		for (Map.Entry<ApkJunk, Integer> entry : mApkCountMap.entrySet()) {
			int count = entry.getValue();
			ApkJunk key = entry.getKey();
			if ((key.getStatus() != 3
					&& key.getStatus() != 0) && count > 0) {
				mApkScanItemInfos.remove(key);
			}
		}

		/**
		 * 按名称、状态、大小排序
		 */
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		// The property set just above asks java.util.Arrays to use its legacy merge sort. Any
		// exception from sorting is printed and swallowed, so the caller continues.
		try {
			Collections.sort(mApkScanItemInfos, new ApkComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sums getSize over the list and returns 0 for an empty list.
	 */
	public static long getTotalSize(List<? extends JunkBase> junks) {
		long size = 0l;
		for (JunkBase junk : junks) {
			size += junk.getSize();
		}
		return size;
	}

	/**
	 * Counts only items whose isChecked is true; sizes 100 (checked) and 50 (unchecked) give 100.
	 */
	public long getTotalCheckedSize(List<? extends JunkBase> junks) {
		long size = 0l;
		for (JunkBase junk : junks) {
			if (junk.isChecked()) {
				size += junk.getSize();
			}
		}
		return size;
	}

	/**
	 * Sets the flag for SD cache, system cache, empty folders and thumbnails only; APK, residual
	 * and advertising-folder items are left unchanged.
	 */
	public void changeAllCacheChecked(boolean isChecked) {
		for (SdcardCacheJunk sdcardCacheJunk : mSdScanItemInfos) {
			sdcardCacheJunk.setChecked(isChecked);
			sdcardCacheJunk.setCacheListIsChecked(sdcardCacheJunk);
		}

		for (SystemCacheJunk systemCacheJunk : mSysScanItemInfos) {
			systemCacheJunk.setChecked(isChecked);
		}
		// Posted after the loop, so the handler receives a list whose flags are already updated.
		checkedCategroyItem(mSysScanItemInfos, JunkCheckedDaoImpl.MSG_UPDATE_SYS_CACHE_DB);

		mEmptyFoldersScanJunk.setChecked(isChecked);
		checkedItem(mEmptyFoldersScanJunk,
				mEmptyFoldersScanJunk.isChecked());

		for (ThumbnailJunk thumbnailInfo : mThumbnailScanInfos) {
			thumbnailInfo.setChecked(isChecked);
		}
		checkedCategroyItem(mThumbnailScanInfos, JunkCheckedDaoImpl.MSG_UPDATE_THUMB_DB);
	}

	/**
	 * Saves one item's check state, and the key depends on the type. Cache items, residual and
	 * advertising folders use a description id, while APKs and thumbnails use their path. A null
	 * object returns false, and so does an unmatched type.
	 */
	public static boolean checkedItem(Object obj, boolean isChecked) {
		if (obj == null) {
			return false;
		}
		TurboCleanerApplication mApp = TurboCleanerApplication
				.getAppInstance();
		if (obj instanceof SdcardCacheJunk.CacheItem) {
			SdcardCacheJunk.CacheItem cache = (SdcardCacheJunk.CacheItem) obj;
			return JunkCheckedDaoImpl.getIns(mApp).lock(cache.descId,
					isChecked);
		} else if (obj instanceof ResidualJunk) {
			ResidualJunk junk = (ResidualJunk) obj;
			return JunkCheckedDaoImpl.getIns(mApp).lock(junk.getDesId(),
					isChecked);
		} else if (obj instanceof ApkJunk) {
			ApkJunk apk = (ApkJunk) obj;
			return JunkCheckedDaoImpl.getIns(mApp).lock(apk.getPath(), isChecked);
		} else if (obj instanceof AdvFolderJunk) {
			AdvFolderJunk adv = (AdvFolderJunk) obj;
			return JunkCheckedDaoImpl.getIns(mApp).lock(adv.getDesId(),
					isChecked);
		} else if (obj instanceof SystemCacheJunk) {
			// Every system cache item maps to the same fixed key, so one stored state covers them
			// all; empty folders share -2048 the same way.
			return JunkCheckedDaoImpl.getIns(mApp).lock(-1024, isChecked);
		} else if (obj instanceof EmptyFoldersJunk) {
			return JunkCheckedDaoImpl.getIns(mApp).lock(-2048, isChecked);
		} else if (obj instanceof ThumbnailJunk) {
			ThumbnailJunk junk = (ThumbnailJunk) obj;
			return JunkCheckedDaoImpl.getIns(mApp).lock(junk.getPath(),
					isChecked);
		} else if (obj instanceof ProcessModel) {
			// Starts the background whitelist update and then falls through to return false.
			updateMemoryBoostCheck((ProcessModel) obj);
		}
		return false;
	}

	/**
	 * 在后台线程中更新内存加速白名单: 选中则移出白名单, 否则加入白名单
	 * 
	 * @param model
	 */
	private static void updateMemoryBoostCheck(final ProcessModel model) {
		// Each call starts its own thread. A checked model is deleted from "white_apps" by package
		// name. An unchecked one is inserted with a system or user type.
		new Thread() {
			@Override
			public void run() {
				ScanengDatabase dbHelper = ScanengDatabase
						.getInstance(TurboCleanerApplication
								.getAppInstance().getApplicationContext());
				// If no database helper is returned, nothing is written.
				if (dbHelper == null) {
					return;
				}
				if (model.isChecked()) {
					dbHelper.deleteByPkgName(
							"white_apps",
							model.getPkgName());
				} else {
					AppModel tmpModel = new AppModel();
					tmpModel.setPkgName(model.getPkgName());
					if (AppUtil.isSystemApp(tmpModel.getPkgName())) {
						tmpModel.setAppType(IniManager.PROCESS_SYS_UNCHECKED);
					} else {
						tmpModel.setAppType(IniManager.PROCESS_USER_UNCHECKED);
					}
					dbHelper.insertToWhiteList(tmpModel);
				}
				// Runs after either branch, so each thread opens and closes the database once.
				dbHelper.closeDb();
			}
		}.start();
	}

	/**
	 * 注意线程安全
	 * 
	 * @param list
	 */
	public static void checkedCategroyItem(List<ProcessModel> list) {
		// A null list is ignored. Otherwise one thread is started per model, so a list of 20
		// starts 20 threads and their writes can land in any order.
		if (list == null) {
			return;
		}
		for (ProcessModel memoryJunk : list) {
			updateMemoryBoostCheck(memoryJunk);
		}
	}

	/**
	 * 注意线程安全
	 * 
	 * @param list
	 * @param type
	 */
	public static boolean checkedCategroyItem(List<? extends Object> list,
											  int type) {

		// Posts the list itself, not a copy, with MSG_UPDATE_DB and the category type. The handler
		// reads it later on its own thread, so changing the list before then changes what is
		// written. The return value is always true.
		Handler mWriteableHandler = JunkCheckedDaoImpl
				.getIns(TurboCleanerApplication.getAppInstance())
				.getWriteableHandler();
		Message msg = mWriteableHandler.obtainMessage();
		msg.what = JunkCheckedDaoImpl.MSG_UPDATE_DB;
		msg.obj = list;
		msg.arg1 = type;
		mWriteableHandler.sendMessage(msg);

		return true;
	}

	/**
	 * Returns null when there were no results, but an empty queue when there are results and none
	 * is checked, so callers must handle both. Queue order follows the list, which is sorted for
	 * APKs.
	 */
	public Queue<ApkJunk> getAPKCleanQueue() {
		if (mApkScanItemInfos.isEmpty()) {
			return null;
		} else {
			Queue<ApkJunk> mApkQueues = new LinkedList<ApkJunk>();
			for (ApkJunk infoItem : mApkScanItemInfos) {
				if (infoItem.isChecked()) {
					mApkQueues.offer(infoItem);
				}
			}
			return mApkQueues;
		}
	}

	/**
	 * Same rules as the APK queue: null for no results, and only checked items in list order.
	 */
	public Queue<SdcardCacheJunk> getSdCacheCleanQueue() {
		if (mSdScanItemInfos.isEmpty()) {
			return null;
		} else {
			Queue<SdcardCacheJunk> mSdQueues = new LinkedList<SdcardCacheJunk>();
			for (SdcardCacheJunk infoItem : mSdScanItemInfos) {
				if (infoItem.isChecked()) {
					mSdQueues.offer(infoItem);
				}
			}
			return mSdQueues;
		}
	}

	/**
	 * Same null-or-checked rule for advertising folders.
	 */
	public Queue<AdvFolderJunk> getAdvCleanQueue() {
		if (mAdvFolderScanItemInfos.isEmpty()) {
			return null;
		} else {
			Queue<AdvFolderJunk> mAdvQueues = new LinkedList<AdvFolderJunk>();
			for (AdvFolderJunk infoItem : mAdvFolderScanItemInfos) {
				if (infoItem.isChecked()) {
					mAdvQueues.offer(infoItem);
				}
			}
			return mAdvQueues;
		}
	}

	/**
	 * Same null-or-checked rule for residual items.
	 */
	public Queue<ResidualJunk> getResidualCleanQueue() {
		if (mResidualScanItemInfos.isEmpty()) {
			return null;
		} else {
			Queue<ResidualJunk> mResidualQueues = new LinkedList<ResidualJunk>();
			for (ResidualJunk infoItem : mResidualScanItemInfos) {
				if (infoItem.isChecked()) {
					mResidualQueues.offer(infoItem);
				}
			}
			return mResidualQueues;
		}
	}

	/**
	 * Same null-or-checked rule for thumbnails.
	 */
	public Queue<ThumbnailJunk> getThumbnailCleanQueue() {
		if (mThumbnailScanInfos.isEmpty()) {
			return null;
		} else {
			Queue<ThumbnailJunk> mThumbnailQueues = new LinkedList<ThumbnailJunk>();
			for (ThumbnailJunk infoItem : mThumbnailScanInfos) {
				if (infoItem.isChecked()) {
					mThumbnailQueues.offer(infoItem);
				}
			}
			return mThumbnailQueues;
		}
	}

	/**
	 * Queues every empty path with no check-state test, and returns null when no paths were found.
	 */
	public Queue<String> getEmptyFolderCleanQueue() {
		if (mEmptyFoldersScanJunk.getEmptyPaths().isEmpty()) {
			return null;
		} else {
			Queue<String> mEmptyFolderQueues = new LinkedList<String>();
			for (String infoItem : mEmptyFoldersScanJunk.getEmptyPaths()) {
				mEmptyFolderQueues.offer(infoItem);
			}

			return mEmptyFolderQueues;
		}
	}

	public boolean isFinishScan() {
		return mbScanFinish;
	}

	/**
	 * Example: with a mask of 0x0005, finishing APK (0x0004) leaves 0x0001, so the scan is not
	 * finished; finishing SYS_CACHE then leaves 0, which finishes it. Clearing a bit that is
	 * already clear changes nothing.
	 */
	private void finishScanTask(int taskType) {
		mActiveTaskMask = mActiveTaskMask & ~taskType;
		if (mActiveTaskMask == 0 || mStopFlag) {
			mbScanFinish = true;
		}
	}

	public void onFinishSysCacheScan() {
		finishScanTask(TASK_TYPE_SYS_CACHE);
	}

	public void onFinishSdCacheScan() {
		finishScanTask(TASK_TYPE_SD_CACHE);
	}

	public void onFinishAPKScan() {
		// Sorting happens before the bit is cleared, so the list is already ordered by the time
		// the scan can report finished.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		try {
			Collections.sort(mApkScanItemInfos, new ApkComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}

		finishScanTask(TASK_TYPE_APK);
	}

	public void onFinishResidualScan() {
		finishScanTask(TASK_TYPE_RESIDUAL);
	}

	public void onFinishAdvScan() {
		finishScanTask(TASK_TYPE_ADV);
	}

	/**
	 * Clears the same bit as onMemoryDataLoadFinish, so only the first of the two calls has any
	 * effect on the mask.
	 */
	public void onFinishMemoryScan() {
		finishScanTask(TASK_TYPE_MEMORY_BOOST);
	}

	public void onFilterApk() {
		// The whitelist is read and the database closed before filtering. For each whitelist
		// entry, the first equal APK is removed by index.
		WhiteListDb mWhiteListDb = WhiteListDb.getInstance(mContext);
		List<JunkBase> whiteList = mWhiteListDb
				.queryWhiteJunkListWithStyle("style_apk");
		mWhiteListDb.closeDb();
		for (JunkBase junk : whiteList) {
			if (mApkScanItemInfos.contains(junk)) {
				mApkScanItemInfos.remove(mApkScanItemInfos.indexOf(junk));
			}
		}
	}

	public void onFilterResidual() {
		// Same pattern for residual items, using the "style_residual" whitelist rows.
		WhiteListDb mWhiteListDb = WhiteListDb.getInstance(mContext);
		List<JunkBase> whiteList = mWhiteListDb
				.queryWhiteJunkListWithStyle("style_residual");
		mWhiteListDb.closeDb();
		for (JunkBase junk : whiteList) {
			if (mResidualScanItemInfos.contains(junk)) {
				mResidualScanItemInfos.remove(mResidualScanItemInfos
						.indexOf(junk));
			}
		}
	}

	public void onFilterADV() {
		// Same pattern for advertising folders, using the "style_adv_folder" rows.
		WhiteListDb mWhiteListDb = WhiteListDb.getInstance(mContext);
		List<JunkBase> whiteList = mWhiteListDb
				.queryWhiteJunkListWithStyle("style_adv_folder");
		mWhiteListDb.closeDb();
		for (JunkBase junk : whiteList) {
			if (mAdvFolderScanItemInfos.contains(junk)) {
				mAdvFolderScanItemInfos.remove(mAdvFolderScanItemInfos
						.indexOf(junk));
			}
		}
	}

	public void onFilterSDCache() {
		// Runs one whitelist query per package, opening and closing the database each time.
		// Matching CacheItems are removed in place from that package's cache list.
		for (final SdcardCacheJunk junk : mSdScanItemInfos) {
			final WhiteListDb mWhiteListDb = WhiteListDb.getInstance(mContext);
			List<SdcardCacheJunk.CacheItem> whiteList = mWhiteListDb
					.queryWhiteJunkList4SDCache("style_cache",
							junk.getPkgName());
			mWhiteListDb.closeDb();
			List<SdcardCacheJunk.CacheItem> junklist = junk.getCacheList();
			for (SdcardCacheJunk.CacheItem sdcardCache : whiteList) {
				if (junklist.contains(sdcardCache)) {
					junklist.remove(junklist.indexOf(sdcardCache));
				}
			}
		}
	}

	/**
	 * 判断空文件夹是否在白名单.
	 * 
	 * @return
	 */
	public static boolean emptyFolderisInWhiteList() {
		WhiteListDb mWhiteListDb = WhiteListDb
				.getInstance(TurboCleanerApplication.getAppInstance());
		List<JunkBase> whiteList = mWhiteListDb
				.queryWhiteJunkListWithStyle("style_empty_folder");
		mWhiteListDb.closeDb();
		// True as soon as at least one empty-folder whitelist row exists; a null or empty result
		// gives false.
		if (whiteList == null || whiteList.size() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * 判断缩略图是否在白名单.
	 * 
	 * @return
	 */
	public static boolean thumbnailisInWhiteList() {
		WhiteListDb mWhiteListDb = WhiteListDb
				.getInstance(TurboCleanerApplication.getAppInstance());
		List<JunkBase> whiteList = mWhiteListDb
				.queryWhiteJunkListWithStyle("style_thumbnail");
		mWhiteListDb.closeDb();
		// True as soon as at least one thumbnail whitelist row exists; a null or empty result
		// gives false.
		if (whiteList == null || whiteList.size() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Orders APKs by label ascending, then higher status first, then larger size first. Equal
	 * sizes give 0; a null on either side gives -1.
	 */
	private class ApkComparator implements Comparator<ApkJunk> {

		@Override
		public int compare(ApkJunk info1, ApkJunk info2) {
			int ret = -1;
			if (info1 == null) {
				return ret;
			} else if (info2 == null) {
				return ret;
			}
			ret = info1.getLable().compareTo(info2.getLable());
			if (0 == ret) {
				int status1 = info1.getStatus();
				int status2 = info2.getStatus();
				// Example: with equal labels, status 3 sorts before status 0, because 3 > 0 gives
				// -1. With equal statuses, sizes 200 and 100 give Long.compare(100, 200) = -1, so
				// 200 comes first.
				if (status1 < status2) {
					ret = 1;
				} else if (status1 > status2) {
					ret = -1;
				} else {
					ret = Long.compare(info2.getSize(), info1.getSize());
				}
			}

			return ret;
		}

	}

}
