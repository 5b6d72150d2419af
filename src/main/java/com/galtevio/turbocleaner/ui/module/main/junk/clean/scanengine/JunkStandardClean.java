/*
 * Runs a one-tap junk clean: startClean builds one clean task per junk category from the queues
 * held by JunkStandardDataManager, pushes them onto a new TaskQueue and starts it. Each task
 * callback posts a finish message to mCleanHandler, stamped with the run id. The handler drops
 * messages from a replaced run. It clears that task's bit in mActiveTaskMask and posts an all-end
 * message once the mask is empty or a stop was requested. Each message the handler accepts is then
 * forwarded to the command observer. The static state reads cleaning from startClean until the end
 * message, which also recycles the data manager.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.scanengine;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanCallBack;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.advfolder.AdvFolderJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.apk.ApkJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.cleantask.EmptyFolderCleanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.cleantask.MemoryCleanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.cleantask.PathCleanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.cleantask.SdCacheCleanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.cleantask.SystemCacheCleanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.datamanager.JunkStandardDataManager;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.emptyfolders.EmptyFoldersScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.residual.ResidualJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.thumbnail.ThumbnailJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.Commons;
import com.orhanobut.logger.Logger;

/**
 * 垃圾清理管理器：依次运行各类清理任务，并把进度转发给命令观察者。
 */
public class JunkStandardClean {

    /**
     * Each type is a distinct power of two, so startClean can OR them into mActiveTaskMask and
     * finishCleanTask can clear them one at a time; with all eight pushed the mask is
     * 1+2+4+8+16+32+64+128 = 255.
     */
    public static final int TASK_TYPE_SYS_CACHE = 1;        // 系统垃圾清理
    public static final int TASK_TYPE_SD_CACHE = 2;         // 应用缓存清理
    public static final int TASK_TYPE_APK = 4;              // 无用安装包
    public static final int TASK_TYPE_RESIDUAL = 8;         // 残留文件
    public static final int TASK_TYPE_ADV = 16;             // 广告垃圾
    public static final int TASK_TYPE_MEMORY_BOOST = 32;    // 内存清理
    public static final int TASK_TYPE_EMPTY_FOLDER = 64;    // 空文件夹清理
    public static final int TASK_TYPE_THUMBNAIL = 128;     // 缩略图清理

    public static final int MSG_HANDLER_REMOVE_DATA_ITEM = 86;

    /**
     * Finish codes posted by the task callbacks, each matched in mCleanHandler to one TASK_TYPE
     * bit; START and END are the only codes the handler accepts without checking the run id.
     */
    public static final int MSG_HANDLER_CLEAN_EMPTY_FOLDER_FINISH = 91;
    public static final int MSG_HANDLER_CLEAN_RESIDUAL_FINISH = 92;
    public static final int MSG_HANDLER_CLEAN_SYS_CACHE_FINISH = 93;
    public static final int MSG_HANDLER_CLEAN_ALL_TASK_END = 94;
    public static final int MSG_HANDLER_CLEAN_ALL_TASK_START = 95;
    public static final int MSG_HANDLER_CLEAN_MEMORY_FINISH = 96;

    public static final int MSG_HANDLER_CLEAN_THUMBNAIL_FINISH = 97;
    public static final int MSG_HANDLER_CLEAN_ADV_FINISH = 98;
    public static final int MSG_HANDLER_CLEAN_SD_CACHE_FINISH = 99;
    public static final int MSG_HANDLER_CLEAN_APK_FINISH = 90;
    public static final int MSG_RECYCLEY_SELF = 198;

    public static final int CLEAN_STATE_FINISH = 10;
    public static final int CLEAN_STATE_CLEANING = 11;
    /**
     * Static, so one value is shared by every instance and can be read through getCleanState
     * without a reference to the cleaner.
     */
    private static int mState = CLEAN_STATE_FINISH;

    /**
     * Replaced by a new queue on every startClean, so notifyStop reaches only the queue of the
     * latest run; null before the first run.
     */
    private TaskQueue mTaskBusForClean; // 任务总线

    private boolean mbHaveSdCard = true;

    public static int getCleanState() {
        return mState;
    }

    public static void setCleanState(int stateChanged) {
        mState = stateChanged;
    }

    private JunkStandardScan.JunkEventCommandInterface mCommandObserver;
    private JunkStandardDataManager mDataMgr;

    /**
     * Once true, the next finish message accepted by the handler marks the run finished even if
     * other task bits are still set in the mask.
     */
    private boolean mStopFlag;

    public JunkStandardClean(JunkStandardScan.JunkEventCommandInterface observer) {
        // Storage is checked only once, when the object is built, so an unmounted card at that
        // moment limits every later run of this instance to the system cache and memory tasks.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mbHaveSdCard = false;
        }
        mCommandObserver = observer;
    }

    // 停止所有任务
    public void notifyStop() {
        mStopFlag = true;
        // Null until startClean has run once, so a stop before any clean only sets the flag.
        if (mTaskBusForClean != null) {
            mTaskBusForClean.notifyStop();
        }
    }

    public void startClean() {
        // Set synchronously so getCleanState already reports cleaning before the posted start
        // message is handled.
        mState = CLEAN_STATE_CLEANING;
        // Messages still queued from an earlier run are dropped, and finish messages its tasks
        // send later carry an older mRunId, so they cannot end this run.
        mCleanHandler.removeCallbacksAndMessages(null);
        // Posted after the queue is emptied so the removal does not drop it; its arg2 is 0, which
        // the handler tolerates because START skips the run-id check.
        mCleanHandler.sendEmptyMessage(MSG_HANDLER_CLEAN_ALL_TASK_START); // 发送一键清理开始消息
        // Stops the previous run's queue, which also sets mStopFlag; the flag is cleared on the
        // next line so this run ends only when its own mask empties.
        notifyStop();
        mStopFlag = false;
        // Incremented before the cfg methods run, because each captures mRunId into its callbacks
        // and must capture this run's id.
        mRunId++;
        // Must be fetched before the cfg calls, which read their clean queues and lists from it.
        mDataMgr = JunkStandardDataManager.getInstance();
        mTaskBusForClean = new TaskQueue();
        final MemoryCleanTask memoryCleanTask = new MemoryCleanTask();
        final SystemCacheCleanTask systemCleanTask = new SystemCacheCleanTask();
        final SdCacheCleanTask sdCacheCleanTask = new SdCacheCleanTask();
        final EmptyFolderCleanTask emptyFolderCleanTask = new EmptyFolderCleanTask();
        final PathCleanTask<ApkJunk> apkCleanTask = new PathCleanTask<>();

        final PathCleanTask<ResidualJunk> residualCleanTask = new PathCleanTask<>();

        final PathCleanTask<AdvFolderJunk> advFolderCleanTask = new PathCleanTask<>();

        final PathCleanTask<ThumbnailJunk> thumbnailCleanTask = new PathCleanTask<>();

        // Every task is configured, even those not pushed when there is no SD card; configuring
        // binds each callback to this run's id.
        cfgSysCacheCleanTask(systemCleanTask);
        cfgSdCacheCleanTask(sdCacheCleanTask);
        cfgEmptyFolderCleanTask(emptyFolderCleanTask);
        cfgApkCleanTask(apkCleanTask);
        cfgResidualCleanTask(residualCleanTask);
        cfgAdvCleanTask(advFolderCleanTask);
        cfgThumbnailCleanTask(thumbnailCleanTask);
        cfgMemoryCleanTask(memoryCleanTask);

        // System cache and memory are pushed in every run; the block below adds the storage tasks
        // only when the card was mounted at construction.
        mTaskBusForClean.pushTask(systemCleanTask);//系统垃圾
        mActiveTaskMask |= TASK_TYPE_SYS_CACHE;

        // Without a card the mask gains only 1 and 32, giving 33, so two finish messages complete
        // the run.
        if (mbHaveSdCard) {
            mTaskBusForClean.pushTask(sdCacheCleanTask);//应用缓存
            mActiveTaskMask |= TASK_TYPE_SD_CACHE;
            mTaskBusForClean.pushTask(apkCleanTask);//无用安装包
            mActiveTaskMask |= TASK_TYPE_APK;
            mTaskBusForClean.pushTask(residualCleanTask);//残留文件
            mActiveTaskMask |= TASK_TYPE_RESIDUAL;
            mTaskBusForClean.pushTask(advFolderCleanTask);//广告
            mActiveTaskMask |= TASK_TYPE_ADV;
            mTaskBusForClean.pushTask(thumbnailCleanTask);//缩略图
            mActiveTaskMask |= TASK_TYPE_THUMBNAIL;
            mTaskBusForClean.pushTask(emptyFolderCleanTask);//空文件夹
            mActiveTaskMask |= TASK_TYPE_EMPTY_FOLDER;
        }

        mTaskBusForClean.pushTask(memoryCleanTask); // 内存清理最后运行
        mActiveTaskMask |= TASK_TYPE_MEMORY_BOOST;

        // Cleared just before starting so isFinishClean stays false until finishCleanTask sees an
        // empty mask or a stop.
        mbCleanFinish = false;
        mTaskBusForClean.startScan();
    }

    /**
     * Feeds the task the app's PackageManager and the data manager's system scan list; only its
     * CLEAN_FINISH event is turned into a handler message.
     */
    private void cfgSysCacheCleanTask(SystemCacheCleanTask sysCacheCleanTask) {
        final int runId = mRunId;
        sysCacheCleanTask.setPkgManager(
                TurboCleanerApplication.getAppInstance().getPackageManager());
        sysCacheCleanTask.setCleanQueue(mDataMgr.mSysScanItemInfos);

        sysCacheCleanTask.bindCallback(new IScanCallBack() {
            public void callbackMessage(int messageType, int arg1, int arg2, Object obj) {
            }

            @Override
            public void cleanScanCallBack(int eventType, int arg1, int arg2, Object obj) {
                switch (eventType) {
                    case SystemCacheCleanTask.CLEAN_FINISH: // 系统缓存任务完成
                        // This obtainMessage overload takes only what and obj, so arg1 (the task's
                        // own value) and arg2 (the run id) are set by hand afterwards.
                        Message msg = mCleanHandler
                                .obtainMessage(MSG_HANDLER_CLEAN_SYS_CACHE_FINISH, "system_cache");
                        msg.arg1 = arg1;
                        msg.arg2 = runId;
                        mCleanHandler.sendMessage(msg);

                        break;
                    default:
                }
            }
        });
    }

    // 配置SD卡缓存垃圾清理任务
    private void cfgSdCacheCleanTask(SdCacheCleanTask sdCacheCleanTask) {
        // The finish message carries 0 as arg1, the captured run id as arg2 and no obj; other
        // event types are ignored.
        final int runId = mRunId;
        sdCacheCleanTask.setCleanSdQueue(mDataMgr.getSdCacheCleanQueue());

        sdCacheCleanTask.bindCallback(new IScanCallBack() {
            public void callbackMessage(int messageType, int arg1, int arg2, Object obj) {
            }

            @Override
            public void cleanScanCallBack(int eventType, int arg1, int arg2, Object obj) {
                switch (eventType) {
                    case SdCacheCleanTask.CLEAN_ALL_FINISH: // 任务完成
                        mCleanHandler.sendMessage(
                                mCleanHandler.obtainMessage(MSG_HANDLER_CLEAN_SD_CACHE_FINISH, 0, runId, null));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 配置空文件夹清理任务
    private void cfgEmptyFolderCleanTask(EmptyFolderCleanTask emptyFolderCleanTask) {
        final int runId = mRunId;
        emptyFolderCleanTask.setCleanQueue(mDataMgr.getEmptyFolderCleanQueue());
        emptyFolderCleanTask.setEmptyFolderList(mDataMgr.mEmptyFoldersScanJunk);
        // ANDing with CTRL_CLEAN_CHECKED_STATUS keeps at most that one bit of the task's current
        // mask and clears every other control bit.
        emptyFolderCleanTask.setCleanCfgMask(emptyFolderCleanTask.getCleanCfgMask() & EmptyFolderCleanTask.CTRL_CLEAN_CHECKED_STATUS);
        emptyFolderCleanTask.bindCallback(new IScanCallBack() {
            public void callbackMessage(int messageType, int arg1, int arg2, Object obj) {
            }

            @Override
            public void cleanScanCallBack(int eventType, int arg1, int arg2, Object obj) {
                switch (eventType) {
                    case EmptyFolderCleanTask.CLEAN_ALL_FINISH: // 清理完成
                        mCleanHandler.sendMessage(
                                mCleanHandler.obtainMessage(MSG_HANDLER_CLEAN_EMPTY_FOLDER_FINISH,
                                        0, runId, obj));
                        break;

                    case EmptyFolderCleanTask.CLEAN_ITEM: // 未删除的文件夹
                        // Only an item event with arg2 equal to 1 and a non-null obj is recorded;
                        // String.valueOf stores the string form of obj in the static list on
                        // EmptyFoldersScanTask, which that class can read.
                        if (arg2 == 1 && obj != null) {
                            EmptyFoldersScanTask.NOT_DELETE_LIST.add(String.valueOf(obj));
                        }
                        break;
                    default:
                }
            }
        });
    }

    /**
     * The thumbnail, ad, residual and APK configs share one pattern: a PathCleanTask over the
     * matching data-manager queue whose CLEAN_ALL_FINISH becomes a handler message with arg1 0,
     * the run id in arg2 and the task's obj passed through.
     */
    private void cfgThumbnailCleanTask(PathCleanTask<ThumbnailJunk> thumbnailCleanTask) {
        final int runId = mRunId;
        thumbnailCleanTask.setCleanQueue(mDataMgr.getThumbnailCleanQueue());
        thumbnailCleanTask.bindCallback(new IScanCallBack() {

            @Override
            public void callbackMessage(int messageType, int arg1, int arg2, Object obj) {

            }

            @Override
            public void cleanScanCallBack(int eventType, int arg1, int arg2, Object obj) {
                switch (eventType) {
                    case PathCleanTask.CLEAN_ALL_FINISH:
                        mCleanHandler.sendMessage(
                                mCleanHandler.obtainMessage(MSG_HANDLER_CLEAN_THUMBNAIL_FINISH,
                                        0, runId, obj));
                        break;
                    default:
                }
            }
        });
    }

    private void cfgAdvCleanTask(PathCleanTask<AdvFolderJunk> advCleanTask) {
        final int runId = mRunId;
        advCleanTask.setCleanQueue(mDataMgr.getAdvCleanQueue());
        advCleanTask.bindCallback(new IScanCallBack() {

            @Override
            public void callbackMessage(int messageType, int arg1, int arg2, Object obj) {

            }

            @Override
            public void cleanScanCallBack(int eventType, int arg1, int arg2, Object obj) {
                switch (eventType) {
                    case PathCleanTask.CLEAN_ALL_FINISH:
                        mCleanHandler.sendMessage(
                                mCleanHandler.obtainMessage(MSG_HANDLER_CLEAN_ADV_FINISH, 0, runId, obj));
                        break;
                    default:
                }
            }
        });
    }

    private void cfgResidualCleanTask(PathCleanTask<ResidualJunk> residualCleanTask) {
        final int runId = mRunId;
        residualCleanTask.setCleanQueue(mDataMgr.getResidualCleanQueue());
        residualCleanTask.bindCallback(new IScanCallBack() {

            @Override
            public void callbackMessage(int messageType, int arg1, int arg2, Object obj) {

            }

            @Override
            public void cleanScanCallBack(int eventType, int arg1, int arg2, Object obj) {
                switch (eventType) {
                    case PathCleanTask.CLEAN_ALL_FINISH:
                        mCleanHandler.sendMessage(
                                mCleanHandler.obtainMessage(MSG_HANDLER_CLEAN_RESIDUAL_FINISH,
                                        0, runId, obj));
                        break;
                    default:
                }
            }
        });
    }

    private void cfgApkCleanTask(PathCleanTask<ApkJunk> apkCleanTask) {
        final int runId = mRunId;
        apkCleanTask.setCleanQueue(mDataMgr.getAPKCleanQueue());
        apkCleanTask.bindCallback(new IScanCallBack() {

            @Override
            public void callbackMessage(int messageType, int arg1, int arg2, Object obj) {

            }

            @Override
            public void cleanScanCallBack(int eventType, int arg1, int arg2, Object obj) {
                switch (eventType) {
                    case PathCleanTask.CLEAN_ALL_FINISH:
                        mCleanHandler.sendMessage(
                                mCleanHandler.obtainMessage(MSG_HANDLER_CLEAN_APK_FINISH, 0, runId, obj));
                        break;
                    default:
                }
            }
        });
    }

    /**
     * Hands the task the data manager's running-process list; only CLEAN_ALL_FINISH is forwarded,
     * using the same arg layout as the path tasks.
     */
    private void cfgMemoryCleanTask(MemoryCleanTask memoryCleanTask) {
        final int runId = mRunId;
        memoryCleanTask.setRunningProcessModelList(mDataMgr.mMemoryProcessInfos);
        memoryCleanTask.bindCallback(new IScanCallBack() {

            @Override
            public void callbackMessage(int messageType, int arg1, int arg2, Object obj) {

            }

            @Override
            public void cleanScanCallBack(int eventType, int arg1, int arg2, Object obj) {
                switch (eventType) {
                    case MemoryCleanTask.CLEAN_ALL_FINISH:
                        mCleanHandler.sendMessage(
                                mCleanHandler.obtainMessage(MSG_HANDLER_CLEAN_MEMORY_FINISH, 0, runId, obj));
                        break;
                    default:
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so that
     * thread must have one; all mask and flag updates then run there, whichever thread a task
     * callback posts from.
     */
    private Handler mCleanHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Task finish messages carry their run's id; those of a replaced run are dropped.
            if (msg.what != MSG_HANDLER_CLEAN_ALL_TASK_START && msg.what != MSG_HANDLER_CLEAN_ALL_TASK_END
                    && msg.arg2 != mRunId) {
                return;
            }
            switch (msg.what) {
                case MSG_HANDLER_CLEAN_APK_FINISH: //删除无用安装包清理完成
                    Logger.d("Clean", "无用安装包清理完成:");
                    onFinishApkClean();
                    // Every finish case follows this shape: clear its bit, then post one END
                    // message if that left the run finished.
                    if (isFinishClean()) {
                        mCleanHandler.sendMessage(
                                mCleanHandler.obtainMessage(MSG_HANDLER_CLEAN_ALL_TASK_END));
                    }
                    break;
                case MSG_HANDLER_CLEAN_EMPTY_FOLDER_FINISH:  //空文件夹清理完成
                    Logger.d("Clean", "空文件夹清理完成:");
                    onFinishEmptyFolderClean();
                    if (isFinishClean()) {
                        mCleanHandler.sendMessage(
                                mCleanHandler.obtainMessage(MSG_HANDLER_CLEAN_ALL_TASK_END));
                    }
                    break;

                case MSG_HANDLER_CLEAN_RESIDUAL_FINISH: //卸载残留文件清理完成：
                    Logger.d("Clean", "卸载残留清理完成:");
                    onFinishResidualClean();
                    if (isFinishClean()) {
                        mCleanHandler.sendMessage(
                                mCleanHandler.obtainMessage(MSG_HANDLER_CLEAN_ALL_TASK_END));
                    }
                    break;
                case MSG_HANDLER_CLEAN_SYS_CACHE_FINISH:// 系统缓存清理完成
                    Logger.d("Clean", "系统缓存清理完成:");
                    onFinishSysCacheClean();
                    // arg1 is whatever value the system cache task reported; only a positive value
                    // triggers the clear-cache permission check.
                    if (msg.arg1 > 0) {
                        Commons.checkClearAppCachePermission(
                                TurboCleanerApplication.getAppInstance());
                    }
                    if (isFinishClean()) {
                        mCleanHandler.sendMessage(
                                mCleanHandler.obtainMessage(MSG_HANDLER_CLEAN_ALL_TASK_END));
                    }
                    break;
                case MSG_HANDLER_CLEAN_ALL_TASK_END:
                    Log.d("CleanService", "后台一键清理   已完成!");
                    // The static state returns to finish here, on the handler thread, not when the
                    // last task callback fires.
                    mState = CLEAN_STATE_FINISH;
                    // The null check covers getInstance returning null; a later startClean fetches
                    // the instance again.
                    if (JunkStandardDataManager.getInstance() != null) {
                        JunkStandardDataManager.getInstance().recycleSelf();
                    }
                    break;
                case MSG_HANDLER_CLEAN_ALL_TASK_START:
                    Logger.d("CleanService", "后台一键清理   已启动!");
                    break;
                case MSG_HANDLER_CLEAN_MEMORY_FINISH:
                    Logger.i("Clean", "内存清理完成:");
                    onFinishMemoryClean();
                    if (isFinishClean()) {
                        mCleanHandler.sendMessage(
                                mCleanHandler.obtainMessage(MSG_HANDLER_CLEAN_ALL_TASK_END));
                    }
                    break;
                case MSG_HANDLER_CLEAN_THUMBNAIL_FINISH:
                    Logger.i("Clean", "缩略图清理完成:");
                    onFinishThumbnailClean();
                    if (isFinishClean()) {
                        mCleanHandler.sendMessage(
                                mCleanHandler.obtainMessage(MSG_HANDLER_CLEAN_ALL_TASK_END));
                    }
                    break;
                case MSG_HANDLER_CLEAN_ADV_FINISH: //广告垃圾清理完成
                    Logger.d("Clean", "广告垃圾清理完成:");
                    onFinishAdvClean();
                    if (isFinishClean()) {
                        mCleanHandler.sendMessage(
                                mCleanHandler.obtainMessage(MSG_HANDLER_CLEAN_ALL_TASK_END));
                    }
                    break;
                case MSG_HANDLER_CLEAN_SD_CACHE_FINISH: // SD卡缓存完成
                    Logger.d("Clean", "应用缓存清理完成:");
                    onFinishSdCacheClean();
                    if (isFinishClean()) {
                        mCleanHandler.sendMessage(
                                mCleanHandler.obtainMessage(MSG_HANDLER_CLEAN_ALL_TASK_END));
                    }
                    break;
                default:
                    break;
            }
            // 实时同步清理过程数据给命令执行者
            if (mCommandObserver != null) {
                mCommandObserver.callbackMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
            }
        }
    };
    // 仍在运行的清理任务标记
    public int mActiveTaskMask = 0;
    // Counts startClean calls; the tasks of each run stamp it on their finish messages.
    private int mRunId;
    /**
     * True until the first startClean; a public field, so it can also be read without
     * isFinishClean.
     */
    public boolean mbCleanFinish = true;

    /**
     * Each onFinish method clears only its own type's bit; finishCleanTask decides whether the run
     * is over.
     */
    private void onFinishSysCacheClean() {
        finishCleanTask(TASK_TYPE_SYS_CACHE);
    }

    public void onFinishResidualClean() {
        finishCleanTask(TASK_TYPE_RESIDUAL);
    }

    public void onFinishAdvClean() {
        finishCleanTask(TASK_TYPE_ADV);
    }

    public void onFinishMemoryClean() {
        finishCleanTask(TASK_TYPE_MEMORY_BOOST);
    }

    public void onFinishSdCacheClean() {
        finishCleanTask(TASK_TYPE_SD_CACHE);
    }

    public void onFinishEmptyFolderClean() {
        finishCleanTask(TASK_TYPE_EMPTY_FOLDER);
    }

    public void onFinishThumbnailClean() {
        finishCleanTask(TASK_TYPE_THUMBNAIL);
    }

    public void onFinishApkClean() {
        finishCleanTask(TASK_TYPE_APK);
    }


    /**
     * Returns the flag as set by finishCleanTask rather than recomputing it from the mask.
     */
    public boolean isFinishClean() {
        return mbCleanFinish;
    }

    private void finishCleanTask(int taskID) {
        // Example with a card: 255 & ~4 after the APK finish leaves 251; once every other bit is
        // also cleared the mask reaches 0. Clearing a bit twice, or one never set, leaves the mask
        // unchanged.
        mActiveTaskMask = mActiveTaskMask & (~taskID);
        // The stop flag ends the run on the first finish accepted after a stop, whatever bits
        // remain in the mask.
        if (mActiveTaskMask == 0 || mStopFlag) {
            mbCleanFinish = true;
        }
    }

}
