/*
 * Singleton layer over JunkCheckedDao that stores a lock status per junk item. Rows are keyed by
 * file path (type 2), by id (type 1), or by id -1024 (type 0, used by the system-cache calls). The
 * lock methods save a model by deleting any row for its key and inserting a new one. query and
 * checkLocked read it back, with status 1 meaning locked. Construction also starts a worker thread
 * with its own Looper, whose WriteDbHandler runs batch check updates and can stop that looper.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkBase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkCheckedModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.datamanager.JunkStandardDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class JunkCheckedDaoImpl extends JunkCheckedDao {
    /**
     * Created lazily by getIns; the constructor is public, so other instances, each with its own
     * worker thread, can also exist.
     */
    public static JunkCheckedDaoImpl ins;
    /**
     * Assigned on the worker thread, so it can still be null right after construction until that
     * thread has run.
     */
    private WriteDbHandler mHandler;

    public static final int MSG_INSERT_DB = 1;

    /**
     * 删除
     */
    public static final int MSG_DELETE_DB = 2;

    /**
     * 更新
     */
    public static final int MSG_UPDATE_DB = 3;

    /**
     * 更新广告信息
     */
    public static final int MSG_UPDATE_ADV_DB = 4;

    /**
     * Shares the value 4 with MSG_UPDATE_ADV_DB; WriteDbHandler acts on neither.
     */
    public static final int MSG_CLOSE_DB = 4;

    public static final int MSG_RECYCLEY_SELF = 5;

    public static final int MSG_UPDATE_RESIDU_DB = 6;

    public static final int MSG_UPDATE_CACHE_DB = 7;

    public static final int MSG_UPDATE_APK_DB = 8;

    public static final int MSG_UPDATE_THUMB_DB = 9;

    public static final int MSG_UPDATE_SYS_CACHE_DB = 10;

    /**
     * The context is passed on, but the constructor does not keep it.
     */
    public static synchronized JunkCheckedDaoImpl getIns(Context context) {
        if (ins == null) {
            ins = new JunkCheckedDaoImpl(context);
        }
        return ins;
    }

    Runnable workRunnable = new Runnable() {
        @Override
        public void run() {
            // prepare must come before creating the Handler so that it binds to this thread;
            // loop() then blocks until recycle quits it.
            Looper.prepare();
            mHandler = new WriteDbHandler();
            Looper.loop();
        }
    };

    public JunkCheckedDaoImpl(Context context) {
        initThread();
    }

    private void initThread() {
        Thread workThread = new Thread(workRunnable);
        workThread.start();
    }

    public WriteDbHandler getWriteableHandler() {
        return this.mHandler;
    }

    public class WriteDbHandler extends Handler {

        private WriteDbHandler() {
        }

        @Override

        public void handleMessage(Message msg) {
            // Only codes 3 and 5 act; other what values are dropped.
            switch (msg.what) {
                case MSG_UPDATE_DB:
                    execBatchUpdateDB(msg.obj, msg.arg1);
                    break;

                case MSG_RECYCLEY_SELF:
                    recycle();
                    break;

            }
        }
    }

    public void execBatchUpdateDB(Object objs, int updateFlag) {
        List<JunkBase> items = (List<JunkBase>) objs;
        // Collections.copy needs a destination at least as long as the source, so a list of
        // items.size() nulls is built first and then overwritten.
        List<JunkBase> snapshot = new ArrayList<>(Arrays.asList(new JunkBase[items.size()]));
        Collections.copy(snapshot, items);
        synchronized (this) {
            for (final JunkBase value : snapshot) {
                JunkStandardDataManager.checkedItem(value, value.isChecked());
            }
        }
    }

    public void recycle() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            // Quitting ends loop() in workRunnable, so the worker thread finishes and later
            // messages are not run.
            mHandler.getLooper().quit();
        }
    }

    /**
     * 根据文件路径删除
     */
    public boolean delete(final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return delete(-1, filePath);
    }

    /**
     * 根据Id删除
     */
    public boolean delete(int id) {
        // -1024 is let through as the system-cache key; other non-positive ids are rejected.
        if (id <= 0 && id != -1024) {
            return false;
        }
        return delete(id, null);
    }

    /**
     * 删除所有数据
     */
    public boolean clearData() {
        return deleteAll();
    }

    private boolean checkLocked(JunkCheckedModel model, boolean defValue) {
        if (model == null) {
            return defValue;
        }
        // A stored row with any status other than 1 reads as unlocked; defValue applies only when
        // no row is found.
        if (1 == model.getStatus()) {
            return true;
        }
        return false;
    }

    public boolean checkLocked(String filePath, boolean defValue) {
        JunkCheckedModel model = query(filePath);
        return checkLocked(model, defValue);
    }

    public boolean checkLocked(int id, boolean defValue) {
        JunkCheckedModel model = query(id);
        return checkLocked(model, defValue);
    }

    public JunkCheckedModel query(JunkCheckedModel model) {
        if (model == null) {
            return null;
        }
        // Type picks the key: 2 looks up by path, 1 by id, and 0 the -1024 row; any other type
        // gives null.
        if (2 == model.getType()) {
            return query(model.getFilePath());
        } else if (1 == model.getType()) {
            return query(model.getId());
        } else if (model.getType() == 0) {
            return query(-1024);
        }
        return null;
    }

    public JunkCheckedModel query(int id) {
        // Accepts positive ids plus -1024 and -2048.
        if (id <= 0 && id != -1024 && id != -2048) {
            return null;
        }
        return getModel(id, null);
    }

    public List<JunkCheckedModel> queryAll() {
        return getAllModels();
    }

    public JunkCheckedModel query(final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // getModel ignores the -1 because the non-empty path takes over the selection.
        return getModel(-1, filePath);
    }

    public boolean isLockedSysCache() {
        JunkCheckedModel model = getModel(-1024, null);
        if (model == null) {
            return false;
        }
        return model.getStatus() == 1;
    }

    private boolean updateLockedStatus(int status, int id, String filePath, int type) {
        JunkCheckedModel model = new JunkCheckedModel(type);
        model.setStatus(status);
        if (!TextUtils.isEmpty(filePath)) {
            model.setFilePath(filePath);
        } else {
            model.setId(id);
        }
        return save(model);
    }

    public boolean lockSysCache(String filePath, boolean isLocked) {
        // The row is always keyed by -1024, the id isLockedSysCache reads, whatever the path.
        return updateLockedStatus(isLocked ? 1 : 0, -1024, null, 0);
    }

    public boolean lock(String filePath, boolean isLocked) {
        // With a non-empty path the 0 id is unused; an empty path stores the row under id 0.
        return updateLockedStatus(isLocked ? 1 : 0, 0, filePath, 2);
    }

    public boolean lock(int id, boolean isLocked) {
        return updateLockedStatus(isLocked ? 1 : 0, id, null, 1);
    }

    private boolean save(JunkCheckedModel model) {
        if (model == null) {
            return false;
        }
        // An existing row is replaced by a delete followed by an insert. If delete reports false,
        // for example when two rows matched, nothing is re-added and false is returned.
        JunkCheckedModel existing = getModel(model.getId(), model.getFilePath());
        if (existing == null) {
            return add(model);
        } else if (delete(model.getId(), model.getFilePath())) {
            return add(model);
        }
        return false;
    }

}
