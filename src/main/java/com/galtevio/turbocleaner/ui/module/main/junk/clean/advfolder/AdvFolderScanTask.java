/*
 * Finds adv-folder junk on external storage by walking folder entries from PathDatabase. Each
 * stored value is resolved to a path under the storage root, and every existing directory not
 * matched by FileFilter is reported through the callback as an AdvFolderJunk. Each report carries
 * the folder's size, description and checked state. scan brackets the walk with start and finish
 * messages, and the controller can stop it between entries. The config mask decides whether each
 * item's checked state is read from JunkCheckedDaoImpl.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.advfolder;

import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTaskController;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.MsgId;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.PathDatabase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk.JunkCheckedDaoImpl;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.FileUtil;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.PathMd5;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.whitefilter.FileFilter;

import java.io.File;
import java.io.IOException;

public class AdvFolderScanTask extends IScanTask.BaseScanTask {
    /**
     * Static lock shared by every instance, so only one adv-folder walk runs at a time.
     */
    public static final String lock = "mLock";

    // Offset added to the description id of every adv folder junk
    private static final int ADV_START_ID = 100000;

    private IScanTaskController mCtrl;

    private String mSdCardPath;
    /**
     * The default of 1 leaves the 0x10 bit clear, so locked-state checks stay on unless a caller
     * sets that bit.
     */
    private int mScanCfgMask = 1;

    public static final int ADV_FOLDER_SCAN_CFG_MASK_NOT_CHECK_LOCKED_STATUS = 0x10;

    @Override
    public boolean scan(IScanTaskController ctrl) {
        mCtrl = ctrl;
        try {

            if (mCB != null) {
                mCB.callbackMessage(MsgId.ADV_FOLDER_SCAN_START, 0, 0, null);
            }

            scanAdv();

        } finally {
            // Sent from finally, so when mCB is set the finish message follows even if the walk
            // throws or returns early.
            if (mCB != null) {
                mCB.callbackMessage(MsgId.ADV_FOLDER_SCAN_FINISH, 0, 0, null);
            }

        }
        return true;
    }

    private void scanAdv() {
        mSdCardPath = Environment.getExternalStorageDirectory().toString();
        // Stored without a trailing slash; each resolved relative path is appended directly after
        // it.
        mSdCardPath = FileUtil.removeSlash(mSdCardPath);
        synchronized (lock) {
            Cursor cursor = PathDatabase.getInst().getAdvFolderCursor();

            PathMd5 pathMd5 = new PathMd5();

            boolean isCheckLocked = false;
            JunkCheckedDaoImpl dao = null;
            if ((mScanCfgMask & ADV_FOLDER_SCAN_CFG_MASK_NOT_CHECK_LOCKED_STATUS) == 0) {
                dao = JunkCheckedDaoImpl.getIns(TurboCleanerApplication.getAppInstance());
                isCheckLocked = true;
            }
            // An empty or missing cursor ends the walk here. The finish message still comes from
            // scan.
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }

            do {
                if (mCtrl != null) {
                    // Checked once per row. Breaking out still reaches the cursor close below.
                    if (mCtrl.checkStop()) {
                        break;
                    }
                }
                String path = cursor.getString(cursor.getColumnIndex("path"));
                // The stored value is turned into a path relative to the storage root. An empty
                // result skips the row.
                path = pathMd5.getFilePathByMd5(path);
                if (!TextUtils.isEmpty(path)) {
                    path = mSdCardPath + path;

                    File file = new File(path);

                    if (file.exists() && file.isDirectory()) {

                        // In a do-while, continue jumps to moveToNext, so skipped rows still
                        // advance the cursor.
                        if (FileFilter.filterFile(file)) { // 白名单
                            continue;
                        }

                        // 类型
                        AdvFolderJunk junk = new AdvFolderJunk();

                        // 路径
                        try {
                            path = file.getCanonicalPath();
                        } catch (IOException e) {
                            continue;
                        }

                        String des = cursor.getString(cursor.getColumnIndex("desc"));
                        int descId = cursor.getInt(cursor.getColumnIndex("desc_id"));

                        // 大小
                        junk.setSize(FileUtil.getFileSize(file));
                        junk.setPath(path);
                        junk.setDes(des);
                        // Example: desc_id 7 becomes 100007, and that shifted id is the one used
                        // to look up the locked state.
                        junk.setDesId(descId + ADV_START_ID);

                        if (isCheckLocked) {
                            if (dao != null) {
                                boolean checked = dao.checkLocked(junk.getDesId(), true);
                                junk.setChecked(checked);
                            }
                        }

                        if (mCB != null) {
                            mCB.callbackMessage(MsgId.ADV_FOLDER_ITEM_FOUND, 0, 0, junk);
                        }
                    }
                }

            } while (cursor.moveToNext());

            cursor.close();
        }

    }

    public void setScanConfigMask(int mask) {
        mScanCfgMask = mask;
    }

    public int getScanConfigMask() {
        return mScanCfgMask;
    }

    @Override
    public String getTaskDesc() {
        return "AdFolderScanTask";
    }
}
