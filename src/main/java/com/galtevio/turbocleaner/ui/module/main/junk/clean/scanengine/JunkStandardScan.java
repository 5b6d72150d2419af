/*
 * Drives one foreground junk scan: startScan builds a TaskQueue of scan tasks and binds a callback
 * to each task. Each callback turns task events into this class's message codes and posts them to
 * one Handler. handleMessage hands found items to the shared JunkStandardDataManager and runs its
 * filter and finish steps when a task ends. It posts MSG_HANDLER_FINISH_SCAN when the manager
 * reports the whole scan finished, then forwards every message, including ones the class posts to
 * itself, to the observer given to the constructor. Tasks the queue skips are reported as if they
 * had finished, so the manager's bookkeeping runs either way.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.scanengine;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanCallBack;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.MsgId;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.advfolder.AdvFolderJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.advfolder.AdvFolderScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.apk.ApkJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.apk.ApkScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.PathDatabase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.datamanager.JunkStandardDataManager;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.emptyfolders.EmptyFoldersJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.memoryboost.MemoryBoostScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.ProcessModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.residual.ResidualJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.residual.ResidualScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.sdcache.SdcardCacheJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.sdcache.SdcardCacheScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.systemcache.SystemCacheJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.systemcache.SystemCacheScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.thumbnail.ThumbnailJunk;

import java.util.ArrayList;


public class JunkStandardScan {

    /**
     * These constants are the msg.what values that handleMessage receives and then passes on
     * unchanged to the observer, so callers can switch on them.
     */
    public static final int MSG_HANDLER_SCAN_ALL_TASK_START = 17;

    /**
     * Posted when the system cache task reports it stopped; it counts as that task's end, and from
     * then on found system cache items are dropped.
     */
    public static final int MSG_HANDLER_STOP_SYS_CACHE_SCAN = 41;

    /**
     * The six start codes are posted when a task reports it has begun; none of them has a case in
     * handleMessage, so they only reach the observer through the default branch.
     */
    protected static final int MSG_HANDLER_ADV_SCAN_START = 52;
    protected static final int MSG_HANDLER_APK_SCAN_START = 53;

    protected static final int MSG_HANDLER_RESIDUAL_START = 54;

    protected static final int MSG_HANDLER_SYS_CACHE_START = 51;
    protected static final int MSG_HANDLER_SD_SCAN_START = 55;

    protected static final int MSG_HANDLER_MEMORY_DATA_ITEM_START = 56;

    /**
     * Has an empty case in handleMessage, so it only passes through to the observer.
     */
    public static final int MSG_HANDLER_FINISH_RUBBISH_SCAN = 6;
    public static final int MSG_HANDLER_FINISH_SD_SCAN = 5;
    public static final int MSG_HANDLER_FINISH_SYS_SCAN = 4;

    /**
     * Posted when finishedCacheScans reaches exactly 2, that is after two cache-end events (system
     * cache finish or stop, SD cache finish).
     */
    public static final int MSG_HANDLER_FINISH_CACHE_SCAN = 34;

    public static final int MSG_HANDLER_FINISH_APK_SCAN = 25;

    public static final int MSG_HANDLER_FOUND_APK_ITEM = 24;

    public static final int MSG_HANDLER_FINISH_RESIDUAL = 31;

    public static final int MSG_HANDLER_FINISH_ADV_SCAN = 26;

    public static final int MSG_HANDLER_FOUND_RESIDUAL_ITEM = 32;

    public static final int MSG_HANDLER_FOUND_ADV_FOLDER_ITEM = 33;

    public static final int MSG_HANDLER_FOUND_SYS_CACHE_ITEM = 35;

    public static final int MSG_HANDLER_FOUND_SD_CACHE_ITEM = 36;

    public static final int MSG_HANDLER_MEMORY_DATA_LOAD_FINISH = 42;
    public static final int MSG_HANDLER_MEMORY_DATA_ITEM_FOUND = 43;
    public static final int MSG_HANDLER_FINISH_MEMORY_SCAN = 50;

    /**
     * Posted by this class itself when a finish case finds the data manager reports the full scan
     * done, and after the memory data load finishes; its case closes the path database and logs
     * the total time.
     */
    public static final int MSG_HANDLER_FINISH_SCAN = 28;

    /**
     * Null until the first startScan and replaced on each call, so the pause, resume and stop
     * methods act on the latest queue.
     */
    private TaskQueue mTaskBusForScan;
    /**
     * Fetched in startScan; handleMessage dereferences it without a null check, so messages must
     * only arrive after startScan has run.
     */
    private JunkStandardDataManager mDataMgr = null;
    /**
     * Read once, at construction: if external storage isn't mounted then, the four storage-based
     * tasks are left out of every later scan by this object.
     */
    private boolean mbHaveSdCard = true;
    /**
     * Set by the system cache stop message and cleared by startScan; while it is set, system cache
     * items still waiting in the handler queue are ignored.
     */
    private boolean mStopSysFlag;
    /**
     * Counts cache-end events in a run. At exactly 2 the cache-scan finish message is posted, and
     * a third event does not post it again.
     */
    private int finishedCacheScans;
    /**
     * May be null; handleMessage checks it before forwarding.
     */
    private JunkEventCommandInterface mCommandObserver;

    public JunkStandardScan(JunkEventCommandInterface observer) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            mbHaveSdCard = false;
        }
        mCommandObserver = observer;
    }

    public boolean isStopSysFlag() {
        return mStopSysFlag;
    }

    /**
     * Returns null until startScan has run.
     */
    public JunkStandardDataManager getDataManager() {
        return mDataMgr;
    }

    /**
     * This method and the two after it do nothing before startScan has created the queue.
     */
    public void notifyPauseScan() {
        if (mTaskBusForScan != null) {
            mTaskBusForScan.notifyPause(0L);
        }
    }

    public void notifyResumeScan() {
        if (mTaskBusForScan != null) {
            mTaskBusForScan.resumePause();
        }
    }

    public void notifyStop() {
        if (mTaskBusForScan != null) {
            mTaskBusForScan.notifyStop();
        }
    }

    /**
     * new Handler() with no Looper binds to the Looper of the constructing thread, so this object
     * must be built on a thread that has one. All data manager updates then run on that thread,
     * whatever thread the task callbacks use.
     */
    private Handler mMsgHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HANDLER_FINISH_SD_SCAN: {
                    Log.d("ScanTask", "前台扫描   --->应用缓存已完成");
                    // Same pattern as the other finish cases: filter, mark this task done, and
                    // post FINISH_SCAN if the manager reports the scan finished. The posted
                    // message is handled later, after this one has reached the observer.
                    mDataMgr.onFilterSDCache();
                    mDataMgr.onFinishSdCacheScan();
                    Log.d("ScanDebug", mDataMgr.isFinishScan() + "");
                    // Example: the system cache ends first (counter 0 to 1) and the SD cache ends
                    // here (1 to 2), so the cache finish is posted from this case. If the order is
                    // reversed, it is posted from the system case instead.
                    finishedCacheScans++;
                    if (mDataMgr.isFinishScan()) {
                        mMsgHander.sendMessage(mMsgHander.obtainMessage(
                                MSG_HANDLER_FINISH_SCAN, 0, 0));
                    }
                    if (finishedCacheScans == 2) {
                        mMsgHander.sendMessage(mMsgHander.obtainMessage(
                                MSG_HANDLER_FINISH_CACHE_SCAN, 0, 0));
                    }
                }
                break;
                case MSG_HANDLER_SCAN_ALL_TASK_START: {
                    // getInst is called only for its side effect at scan start and its result is
                    // discarded. allScanTime holds the start time until the finish case turns it
                    // into a duration.
                    PathDatabase.getInst();
                    allScanTime = System.currentTimeMillis();
                    Log.d("ScanTask", "前台扫描         已启动!");
                }
                break;

                case MSG_HANDLER_FOUND_APK_ITEM: {
                    // The cast throws ClassCastException if a task sends a different object type
                    // under this code.
                    mDataMgr.onFoundItem((ApkJunk) msg.obj);

                }
                break;
                case MSG_HANDLER_FINISH_APK_SCAN: {
                    Log.d("ScanTask", "前台扫描   --->APK已完成");
                    mDataMgr.onFilterApk();
                    mDataMgr.onFinishAPKScan();
                    Log.d("ScanDebug", mDataMgr.isFinishScan() + "");
                    if (mDataMgr.isFinishScan()) {
                        mMsgHander.sendMessage(mMsgHander.obtainMessage(
                                MSG_HANDLER_FINISH_SCAN, 0, 0));
                    }
                }
                break;
                case MSG_HANDLER_FINISH_ADV_SCAN: {
                    Log.d("ScanTask", "前台扫描   --->广告垃圾已完成");
                    Log.d("ScanDebug", mDataMgr.isFinishScan() + "");
                    mDataMgr.onFilterADV();
                    mDataMgr.onFinishAdvScan();
                    if (mDataMgr.isFinishScan()) {
                        mMsgHander.sendMessage(mMsgHander.obtainMessage(
                                MSG_HANDLER_FINISH_SCAN, 0, 0));
                    }
                }
                break;
                case MSG_HANDLER_FINISH_SCAN: {
                    // The check on sInstance keeps getInst from being called just to close when no
                    // instance exists.
                    if (PathDatabase.sInstance != null) {
                        PathDatabase.getInst().pathDBClose();
                    }

                    // allScanTime switches from a start timestamp to elapsed ms. A start at 10000
                    // and a finish at 13500 give 3500, which is logged as 3.5.
                    allScanTime = System.currentTimeMillis() - allScanTime;
                    Log.d("ScanTime", "扫描全部完成=" + (double) (allScanTime / 1000.0f));
                    Log.d("ScanTask", "前台扫描      全部完成!");
                }
                break;
                case MSG_HANDLER_FINISH_MEMORY_SCAN: {
                    mDataMgr.onFinishMemoryScan();
                    if (mDataMgr.isFinishScan()) {
                        mMsgHander.sendMessage(mMsgHander.obtainMessage(
                                MSG_HANDLER_FINISH_SCAN, 0, 0));
                    }
                }
                break;
                case MSG_HANDLER_MEMORY_DATA_ITEM_FOUND: {
                    mDataMgr.onFoundItem((ProcessModel) msg.obj);
                }
                break;
                case MSG_HANDLER_MEMORY_DATA_LOAD_FINISH: {
                    Log.d("ScanTask", "前台扫描   --->内存扫描已完成");
                    // Unchecked cast: the memory task must hand over an ArrayList of ProcessModel
                    // here.
                    ArrayList<ProcessModel> data = (ArrayList<ProcessModel>) msg.obj;
                    mDataMgr.onMemoryDataLoadFinish(data);
                    Log.d("ScanDebug", mDataMgr.isFinishScan() + "");
                    // Unlike the other finish cases, FINISH_SCAN is posted here without consulting
                    // isFinishScan.
                    mMsgHander.sendMessage(mMsgHander.obtainMessage(
                            MSG_HANDLER_FINISH_SCAN, 0, 0));
                }
                break;
                case MSG_HANDLER_FINISH_SYS_SCAN:
                    Log.d("ScanTask", "前台扫描   --->系统缓存已完成");
                    // There is no filter step for the system cache, unlike the SD cache, APK, ad
                    // folder and residual finishes.
                    mDataMgr.onFinishSysCacheScan();
                    finishedCacheScans++;
                    Log.d("ScanDebug", mDataMgr.isFinishScan() + "");
                    if (mDataMgr.isFinishScan()) {
                        mMsgHander.sendMessage(mMsgHander.obtainMessage(
                                MSG_HANDLER_FINISH_SCAN, 0, 0));
                    }
                    if (finishedCacheScans == 2) {
                        mMsgHander.sendMessage(mMsgHander.obtainMessage(
                                MSG_HANDLER_FINISH_CACHE_SCAN, 0, 0));
                    }
                    break;
                case MSG_HANDLER_FINISH_RUBBISH_SCAN:
                    break;

                case MSG_HANDLER_FOUND_SYS_CACHE_ITEM:
                    // Items that were queued before a stop message but handled after it are
                    // dropped here. They are still forwarded to the observer.
                    if (!mStopSysFlag) {
                        mDataMgr.onFoundItem((SystemCacheJunk) msg.obj);
                    }
                    break;

                case MSG_HANDLER_STOP_SYS_CACHE_SCAN: {
                    // A stop counts as this task's end. The drop flag is set first so that items
                    // still queued behind this message are discarded, and then the same
                    // bookkeeping runs as for a normal system cache finish.
                    mStopSysFlag = true;
                    mDataMgr.onFinishSysCacheScan();
                    finishedCacheScans++;
                    if (mDataMgr.isFinishScan()) {
                        mMsgHander.sendMessage(mMsgHander.obtainMessage(
                                MSG_HANDLER_FINISH_SCAN, 0, 0));
                    }
                    if (finishedCacheScans == 2) {
                        mMsgHander.sendMessage(mMsgHander.obtainMessage(
                                MSG_HANDLER_FINISH_CACHE_SCAN, 0, 0));
                    }

                }
                break;

                case MSG_HANDLER_FOUND_SD_CACHE_ITEM: {
                    // The SD cache task reports three item types under one code, so they are split
                    // by runtime type. Any other object is not stored but is still forwarded to
                    // the observer.
                    if (msg.obj instanceof ThumbnailJunk) {
                        mDataMgr.onFoundItem((ThumbnailJunk) msg.obj);
                    } else if (msg.obj instanceof SdcardCacheJunk) {
                        mDataMgr.onFoundItem((SdcardCacheJunk) msg.obj);
                    } else if (msg.obj instanceof EmptyFoldersJunk) {
                        mDataMgr.onFoundItem((EmptyFoldersJunk) msg.obj);
                    }
                }
                break;
                case MSG_HANDLER_FOUND_ADV_FOLDER_ITEM:
                    mDataMgr.onFoundItem((AdvFolderJunk) msg.obj);
                    break;
                case MSG_HANDLER_FOUND_RESIDUAL_ITEM:
                    mDataMgr.onFoundItem((ResidualJunk) msg.obj);
                    break;
                case MSG_HANDLER_FINISH_RESIDUAL:
                    Log.d("ScanTask", "前台扫描   --->卸载残留已完成");
                    Log.d("ScanDebug", mDataMgr.isFinishScan() + "");
                    mDataMgr.onFilterResidual();
                    mDataMgr.onFinishResidualScan();
                    if (mDataMgr.isFinishScan()) {
                        mMsgHander.sendMessage(mMsgHander.obtainMessage(
                                MSG_HANDLER_FINISH_SCAN, 0, 0));
                    }
                    break;
                default:
                    break;
            }

            // forward every message to the observer after the data manager has been updated
            if (mCommandObserver != null) {
                mCommandObserver.callbackMessage(msg.what, msg.arg1, msg.arg2,
                        msg.obj);
            }
        }
    };
    /**
     * Start timestamp in ms from SCAN_ALL_TASK_START until the FINISH_SCAN case replaces it with
     * the elapsed time.
     */
    private long allScanTime;

    public void startScan() {
        // Stops any queue from an earlier call before mTaskBusForScan is replaced, so two runs do
        // not feed the same data manager at once. The cache counter and the system stop flag of
        // the earlier run are cleared.
        notifyStop();
        finishedCacheScans = 0;
        mStopSysFlag = false;

        // A singleton, so this run's task bits and finish flag are written directly onto the same
        // instance that other getInstance callers see.
        mDataMgr = JunkStandardDataManager.getInstance();

        mTaskBusForScan = new TaskQueue();
        MemoryBoostScanTask memScanTask = new MemoryBoostScanTask();
        // Each task is created fresh for this run and gets its callback before it is pushed.
        SystemCacheScanTask sysScanTask = new SystemCacheScanTask(

        );
        SdcardCacheScanTask sdScanTask = new SdcardCacheScanTask(
                1
        );
        ApkScanTask apkScanTask = new ApkScanTask();
        ResidualScanTask residualTask = new ResidualScanTask(
                1
        );
        AdvFolderScanTask advTask = new AdvFolderScanTask();
        // Callbacks are bound before any task is pushed or the queue is started, so events from
        // the very start of a run reach the handler.
        cfgSysCacheTask(sysScanTask);
        cfgSdCacheTask(sdScanTask);
        cfgApkScanTask(apkScanTask);
        cfgResidualScanTask(residualTask);
        cfgAdvFolderScanTask(advTask);
        cfgMemoryBoostTask(memScanTask);
        cfgScanTaskBus(mTaskBusForScan);

        // each pushed task sets its bit in the data manager's active task mask
        mTaskBusForScan.pushTask(sysScanTask);
        mDataMgr.mActiveTaskMask |= JunkStandardDataManager.TASK_TYPE_SYS_CACHE;
        // The system cache and memory tasks run with or without storage; the other four run only
        // when storage was mounted at construction.
        if (mbHaveSdCard) {
            mTaskBusForScan.pushTask(apkScanTask);
            mDataMgr.mActiveTaskMask |= JunkStandardDataManager.TASK_TYPE_APK;

            mTaskBusForScan.pushTask(residualTask);
            mDataMgr.mActiveTaskMask |= JunkStandardDataManager.TASK_TYPE_RESIDUAL;

            mTaskBusForScan.pushTask(advTask);
            mDataMgr.mActiveTaskMask |= JunkStandardDataManager.TASK_TYPE_ADV;

            mTaskBusForScan.pushTask(sdScanTask);
            mDataMgr.mActiveTaskMask |= JunkStandardDataManager.TASK_TYPE_SD_CACHE;

        }
        mTaskBusForScan.pushTask(memScanTask);
        mDataMgr.mActiveTaskMask |= JunkStandardDataManager.TASK_TYPE_MEMORY_BOOST;

        // Reset before the queue starts, because startScan reuses the shared manager from any
        // earlier run.
        mDataMgr.mbScanFinish = false;
        mTaskBusForScan.startScan();
        // Posted after the queue has started, so the start time is taken when the handler
        // processes this message, not at this call.
        this.mMsgHander.sendEmptyMessage(MSG_HANDLER_SCAN_ALL_TASK_START);
    }

    /**
     * Each skipped task is mapped to its normal finish message so the data manager's per-task
     * finish steps still run. A null task is ignored, and the system cache task, which is not
     * listed, reports its own stop event instead.
     */
    private void cfgScanTaskBus(TaskQueue bus) {
        bus.setCallback(new TaskQueue.ITaskBusCallback() {
            @Override
            public void notifySkipScan(IScanTask jobTask) {
                if (jobTask == null) {
                    return;
                }
                if (jobTask instanceof ResidualScanTask) {
                    Log.d("Scan", "卸载残留扫描被停止！");
                    mMsgHander.sendEmptyMessage(MSG_HANDLER_FINISH_RESIDUAL);
                } else if (jobTask instanceof AdvFolderScanTask) {
                    Log.d("Scan", "广告垃圾扫描被停止！");
                    mMsgHander.sendEmptyMessage(MSG_HANDLER_FINISH_ADV_SCAN);
                } else if (jobTask instanceof ApkScanTask) {
                    Log.d("Scan", "无用安装包扫描被停止！");
                    mMsgHander.sendEmptyMessage(MSG_HANDLER_FINISH_APK_SCAN);
                } else if (jobTask instanceof SdcardCacheScanTask) {
                    Log.d("Scan", "应用缓存扫描被停止！");
                    mMsgHander.sendEmptyMessage(MSG_HANDLER_FINISH_SD_SCAN);
                } else if (jobTask instanceof MemoryBoostScanTask) {
                    Log.d("Scan", "内存扫描被停止！");
                    mMsgHander.sendEmptyMessage(MSG_HANDLER_FINISH_MEMORY_SCAN);
                }
            }

            @Override
            public void changeTaskBusStatus(int evt, int val) {
            }
        });
    }

    /**
     * Only three memory task events are mapped and anything else is dropped. memoryScanTime holds
     * the start time until the finish event turns it into elapsed ms: a start at 500 and a finish
     * at 1250 log 0.75.
     */
    private void cfgMemoryBoostTask(MemoryBoostScanTask task) {
        task.bindCallback(new IScanCallBack() {
            @Override
            public void callbackMessage(int msg, int arg1, int arg2, Object objReceive) {
                switch (msg) {
                    case MsgId.MEMORY_DATA_LOAD_FINISH:
                        memoryScanTime = System.currentTimeMillis() - memoryScanTime;
                        Log.e("ScanTime", "MemScanTask=" + (double) (memoryScanTime / 1000.0f));
                        mMsgHander.sendMessage(mMsgHander.obtainMessage(
                                MSG_HANDLER_MEMORY_DATA_LOAD_FINISH, objReceive));
                        break;
                    case MsgId.MEMORY_DATA_ITEM_FOUND:

                        mMsgHander.sendMessage(mMsgHander.obtainMessage(
                                MSG_HANDLER_MEMORY_DATA_ITEM_FOUND,
                                objReceive));
                        break;
                    case MsgId.MEMORY_DATA_LOAD_START:
                        memoryScanTime = System.currentTimeMillis();
                        mMsgHander.sendEmptyMessage(MSG_HANDLER_MEMORY_DATA_ITEM_START);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void cleanScanCallBack(int msg, int arg1, int val, Object obj) {
            }
        });
    }

    /**
     * Maps ad folder events to handler codes. The item object is passed through unchanged, and
     * handleMessage later casts it to AdvFolderJunk.
     */
    private void cfgAdvFolderScanTask(final AdvFolderScanTask task) {
        task.bindCallback(new IScanCallBack() {
            @Override
            public void callbackMessage(int msg, int arg1, int arg2, Object objReceive) {
                switch (msg) {
                    case MsgId.ADV_FOLDER_ITEM_FOUND:
                        mMsgHander.sendMessage(mMsgHander.obtainMessage(
                                MSG_HANDLER_FOUND_ADV_FOLDER_ITEM, objReceive));
                        break;
                    case MsgId.ADV_FOLDER_SCAN_FINISH:
                        advScanTime = System.currentTimeMillis() - advScanTime;
                        Log.e("ScanTime", "AdvScanTask=" + (double) (advScanTime / 1000.0f));
                        mMsgHander
                                .sendEmptyMessage(MSG_HANDLER_FINISH_ADV_SCAN);
                        break;
                    case MsgId.ADV_FOLDER_SCAN_START:
                        advScanTime = System.currentTimeMillis();
                        mMsgHander.sendEmptyMessage(MSG_HANDLER_ADV_SCAN_START);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void cleanScanCallBack(int msg, int arg1, int val, Object obj) {

            }
        });

    }

    /**
     * Maps residual events to handler codes. residualScanTime spans from the start event to the
     * finish event and is used only for the log line.
     */
    private void cfgResidualScanTask(final ResidualScanTask task) {
        task.bindCallback(new IScanCallBack() {

            @Override
            public void callbackMessage(int msg, int arg1, int arg2, Object objReceive) {
                switch (msg) {
                    case MsgId.RESIDUAL_ITEM_FOUND:
                        mMsgHander.sendMessage(mMsgHander.obtainMessage(
                                MSG_HANDLER_FOUND_RESIDUAL_ITEM, objReceive));
                        break;
                    case MsgId.RESIDUAL_ITEM_FINISH:
                        residualScanTime = System.currentTimeMillis() - residualScanTime;
                        Log.e("ScanTime", "ResidualScanTask=" + (double) (residualScanTime / 1000.0f));
                        mMsgHander.sendEmptyMessage(MSG_HANDLER_FINISH_RESIDUAL);
                        break;
                    case MsgId.RESIDUAL_ITEM_START:
                        residualScanTime = System.currentTimeMillis();
                        mMsgHander.sendEmptyMessage(MSG_HANDLER_RESIDUAL_START);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void cleanScanCallBack(int msg, int arg1, int val, Object obj) {

            }
        });
    }

    /**
     * The APK task uses its own constants rather than MsgId. Events outside these three are
     * dropped.
     */
    private void cfgApkScanTask(ApkScanTask task) {
        task.bindCallback(new IScanCallBack() {
            @Override
            public void callbackMessage(int msg, int arg1, int arg2, Object objReceive) {
                switch (msg) {
                    case ApkScanTask.HANDLER_APK_FOUND:
                        mMsgHander.sendMessage(mMsgHander.obtainMessage(
                                MSG_HANDLER_FOUND_APK_ITEM, objReceive));
                        break;
                    case ApkScanTask.CB_TYPE_SCAN_FINISH:
                        apkScanTime = System.currentTimeMillis() - apkScanTime;
                        Log.e("ScanTime", "ApkScanTask=" + (double) (apkScanTime / 1000.0f));
                        mMsgHander.sendEmptyMessage(MSG_HANDLER_FINISH_APK_SCAN);
                        break;
                    case ApkScanTask.HANDLER_SATRT_TASK:
                        apkScanTime = System.currentTimeMillis();
                        mMsgHander.sendEmptyMessage(MSG_HANDLER_APK_SCAN_START);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void cleanScanCallBack(int msg, int arg1, int val, Object obj) {

            }
        });
    }

    /**
     * Each field holds a task's start timestamp until that task's finish event replaces it with
     * the elapsed ms. They are used only for logging.
     */
    private long apkScanTime;
    private long residualScanTime;
    private long advScanTime;
    private long sdCacheScanTime;
    private long sysCacheScanTime;
    private long memoryScanTime;

    /**
     * Thumbnail, SD cache and empty-folder items all arrive under one found code, and
     * handleMessage splits them by type. The single timing covers all three.
     */
    private void cfgSdCacheTask(SdcardCacheScanTask task) {
        task.bindCallback(new IScanCallBack() {

            @Override
            public void callbackMessage(int msg, int arg1, int arg2, Object objReceive) {
                switch (msg) {
                    case MsgId.SDCARD_CACHE_ITEM_FOUND:
                        mMsgHander.sendMessage(mMsgHander.obtainMessage(
                                MSG_HANDLER_FOUND_SD_CACHE_ITEM, objReceive));
                        break;
                    case MsgId.SDCARD_CACHE_SCAN_FINISH:
                        sdCacheScanTime = System.currentTimeMillis() - sdCacheScanTime;
                        Log.e("ScanTime", "SdCache+Empty+Thumbnail总共时长=" + (double) (sdCacheScanTime / 1000.0f));
                        mMsgHander.sendEmptyMessage(MSG_HANDLER_FINISH_SD_SCAN);
                        break;
                    case MsgId.SDCARD_CACHE_SCAN_START:
                        sdCacheScanTime = System.currentTimeMillis();
                        mMsgHander.sendEmptyMessage(MSG_HANDLER_SD_SCAN_START);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void cleanScanCallBack(int msg, int arg1, int val, Object obj) {

            }
        });
    }

    /**
     * System cache task codes: 9 start, 4 item found, 3 finished, 10 stopped. Both 3 and 10
     * advance finishedCacheScans.
     */
    private void cfgSysCacheTask(SystemCacheScanTask task) {
        // Stop is kept separate from completion so that handleMessage can block late items. No
        // timing is logged for a stop.
        task.bindCallback(new IScanCallBack() {
            @Override
            public void callbackMessage(int msg, int arg1, int arg2, Object objReceive) {
                switch (msg) {
                    case SystemCacheScanTask.HANDLER_CACHE_PARSER_COMPLETE:

                        mMsgHander.sendMessage(mMsgHander.obtainMessage(
                                MSG_HANDLER_FOUND_SYS_CACHE_ITEM, objReceive));
                        break;
                    case SystemCacheScanTask.HANDLER_CACHE_ALL_COMPLETED:
                        sysCacheScanTime = System.currentTimeMillis() - sysCacheScanTime;
                        Log.e("ScanTime", "SystemCacheScanTask=" + (double) (sysCacheScanTime / 1000.0f));
                        mMsgHander.sendEmptyMessage(MSG_HANDLER_FINISH_SYS_SCAN);
                        break;
                    case SystemCacheScanTask.HANDLER_CLEAN_START:
                        sysCacheScanTime = System.currentTimeMillis();
                        mMsgHander.sendEmptyMessage(MSG_HANDLER_SYS_CACHE_START);
                        break;
                    case SystemCacheScanTask.HANDLER_SYS_CACHE_STOP:
                        mMsgHander.sendEmptyMessage(MSG_HANDLER_STOP_SYS_CACHE_SCAN);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void cleanScanCallBack(int msg, int arg1, int val, Object obj) {

            }
        });
    }

    /**
     * Receives every message after handleMessage has processed it, on the handler's thread, with
     * the original what, arg1, arg2 and obj.
     */
    public interface JunkEventCommandInterface {
        void callbackMessage(int msg, int arg1, int arg2, Object objReceive);
    }
}
