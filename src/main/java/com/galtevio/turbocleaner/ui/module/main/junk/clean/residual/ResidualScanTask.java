/*
 * Finds folders that uninstalled apps left at the root of external storage. Each top-level
 * folder's path, taken relative to the storage root, is hashed and looked up in PathDatabase for
 * the current scan type. A matching row is reported only if its decoded path exists and none of
 * its packages is installed, either by name or by its pkg_reg pattern. The folder must also pass
 * FileFilter. Results go to the bound callback as RESIDUAL_ITEM_FOUND messages between
 * RESIDUAL_ITEM_START and RESIDUAL_ITEM_FINISH. All cursor work is serialized on one shared
 * monitor.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.residual;

import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTaskController;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.MsgId;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.PathDatabase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk.JunkCheckedDaoImpl;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.FileUtil;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.MD5Util;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.PathMd5;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.PkgMd5;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.whitefilter.FileFilter;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ResidualScanTask extends IScanTask.BaseScanTask {
    /**
     * When this bit is set in mScanCfgMask the lock-status lookup is skipped. mScanCfgMask keeps
     * its initial 0x1, and 0x1 & 0x10 is 0, so the DAO is consulted whenever getIns returns one.
     */
    public static final int RES_FOLDER_SCAN_CFG_MASK_NOT_CHECK_LOCKED_STATUS = 0x10;
    /**
     * Added to the row's _id to form the item's desId; for example, _id 5 becomes 200005.
     */
    private static final int RES_START_ID = 200000;
    public static final int SCAN_TYPE_STANDARD = 0x1;
    public static final int SCAN_TYPE_ADVANCED = 0x2;
    public static final int SCAN_MODE_IN_NORMAL = 3;
    public static final int SCAN_MODE_IN_UNINSTALL = 4;
    private IScanTaskController mCtrl = null;
    private int mScanCfgMask = SCAN_TYPE_STANDARD;
    private int mScanType = SCAN_TYPE_STANDARD;
    private PkgMd5 mPkgMd5 = new PkgMd5();
    private int scan_mode = SCAN_MODE_IN_NORMAL;
    /**
     * A string literal is interned, so every ResidualScanTask instance synchronizes on the same
     * object.
     */
    public static final String lock = "mLock";

    /**
     * The argument becomes the scan type passed to getResidualCursor; mScanCfgMask is not touched.
     */
    public ResidualScanTask(int scanConfigMask) {
        mScanType = scanConfigMask;
    }

    public int getScanType() {
        return mScanType;
    }

    public void setScanType(int mScanType) {
        this.mScanType = mScanType;
    }

    public void setScanmode(int mode) {
        scan_mode = mode;
    }

    /**
     * FINISH is sent from finally, so listeners get it even when scanResidual throws, for example
     * on an invalid pkg_reg pattern. The return value is always true.
     */
    @Override
    public boolean scan(IScanTaskController ctrl) {
        mCtrl = ctrl;
        try {
            if (mCB != null) {
                mCB.callbackMessage(MsgId.RESIDUAL_ITEM_START, 0, 0, null);
            }
            scanResidual();
        } finally {
            if (mCB != null) {
                mCB.callbackMessage(MsgId.RESIDUAL_ITEM_FINISH, 0, 0, null);
            }
        }
        return true;
    }

    private void scanResidual() {
        // Only direct children of the storage root are examined; a null array ends the scan with
        // nothing reported.
        File sdcardFiles[] = getAllFileOnSdcard();
        if (sdcardFiles == null) {
            return;
        }
        int fileCount = sdcardFiles.length;
        String sdcardPath = Environment.getExternalStorageDirectory().toString();
        sdcardPath = FileUtil.removeSlash(sdcardPath);
        // This length is cut off each child path. For example, a 19-character root and the child
        // "/storage/emulated/0/foo" leave "/foo", which is what gets hashed.
        int sdcardPathLen = sdcardPath.length();
        PathMd5 pathMd5 = new PathMd5();

        boolean needCheckLocked = false;
        JunkCheckedDaoImpl checkLockedDao = null;
        if ((mScanCfgMask & RES_FOLDER_SCAN_CFG_MASK_NOT_CHECK_LOCKED_STATUS) == 0) {
            checkLockedDao = JunkCheckedDaoImpl.getIns(TurboCleanerApplication.getAppInstance());
            if (checkLockedDao != null) {
                needCheckLocked = true;
            }
        }

        for (int i = 0; i < fileCount; i++) {

            // Checked once per folder. The row loop's own check only leaves that folder's rows,
            // and this check then stops the outer loop.
            if (mCtrl != null && mCtrl.checkStop()) {
                break;
            }

            if (!sdcardFiles[i].isDirectory()) {// not folder
                continue;
            }

            String path = sdcardFiles[i].toString();
            String pathMd5Str = MD5Util.getCyFilePathMd5(path.substring(sdcardPathLen, path.length()));

            synchronized (lock) {
              long startTime = System.currentTimeMillis();
              // Rows are matched by the hashed relative path and mScanType.
              Cursor cursor = PathDatabase.getInst().getResidualCursor(pathMd5Str, mScanType);
              long endTime = System.currentTimeMillis();
              long sepTime = endTime - startTime;
              Log.i("CursorTime", "" + sepTime);
              try {
              if (cursor != null) {
                if (cursor.moveToFirst()) {
                  do {
                    if (mCtrl != null && mCtrl.checkStop()) {
                      break;
                    }
                    String pkgName = cursor.getString(cursor
                        .getColumnIndex("pkgname"));
                    String trashPath = cursor.getString(cursor
                        .getColumnIndex("path"));
                    String pkgReg = cursor.getString(cursor
                        .getColumnIndex("pkg_reg"));
                    // if pkgName and pkgReg all empty skip...
                    if (TextUtils.isEmpty(pkgName) && TextUtils.isEmpty(pkgReg)) {
                      // A continue inside this do-while jumps to moveToNext, so skipped rows still
                      // advance the cursor.
                      continue;
                    }

                    if (TextUtils.isEmpty(trashPath)) {
                      continue;
                    }

                    // The row's path column holds a hash, which PathMd5 turns back into a plain
                    // relative path. An empty result drops the row.
                    String filePath = pathMd5.getFilePathByMd5(trashPath);
                    if (TextUtils.isEmpty(filePath)) {
                      continue;
                    }
                    Log.i("Reidual", "明文path=" + filePath);
                    String fileOnSdcard = sdcardPath + filePath;
                    if (!isFileExitOnSdcard(fileOnSdcard)) {
                      continue;
                    }

                    // True when any one of the '+'-separated names is installed.
                    if (isApkInstalled(pkgName)) {
                      continue;
                    }

                    // the first package name is the main one; a row with no name leaves it
                    // null, so pkgReg stands in below
                    String[] pkgNameList = pkgName == null ? new String[1] : pkgName.split("\\+");
                    // split never returns null. An empty array would come from a name made only of
                    // '+', but isApkInstalled already drops such rows.
                    if (pkgNameList == null || pkgNameList.length == 0) {
                      continue;
                    }
                    String realName = pkgNameList[0];

                    File file = new File(fileOnSdcard);
                    // Called for every row that reaches here, and it returns false when pkg_reg is
                    // null.
                    if (isApkInstalledRegPattern(pkgReg)) {
                      continue;
                    }

                    if (realName == null) {
                      realName = pkgReg;
                    }
                    if (realName == null) {
                      continue;
                    }
                    if (FileFilter.filterFile(file)) {
                      continue;
                    }

                    ResidualJunk junk = new ResidualJunk();
                    // Only uninstall mode stores the names, and ResidualScanTaskForUnistall reads
                    // them back.
                    if (scan_mode == SCAN_MODE_IN_UNINSTALL) {
                      junk.setPkgNameList(pkgNameList);
                    }

                    junk.setLable(cursor.getString(cursor
                        .getColumnIndex("label")));
                    junk.setDesId(cursor.getInt(cursor.getColumnIndex("_id"))
                        + RES_START_ID);
                    junk.setpkgReg(pkgReg);

                    // If getCanonicalPath throws, neither path nor size is set, yet the item is
                    // still reported.
                    try {
                      junk.setPath(file.getCanonicalPath());
                      junk.setSize(FileUtil.getFileSize(file));
                    } catch (IOException e) {
                      e.printStackTrace();
                    }

                    if (needCheckLocked && checkLockedDao != null) {
                      // The checked flag comes from the DAO's record for this desId.
                      junk.setChecked(checkLockedDao.checkLocked(junk.getDesId(), true));
                    }

                    if (mCB != null) {
                      mCB.callbackMessage(MsgId.RESIDUAL_ITEM_FOUND, 0, 0, junk);
                    }
                  } while (cursor.moveToNext());
                }
              }
              } finally {
              // Closing inside the synchronized block frees the cursor before another instance may
              // query, including after a stop break or an exception.
              if (cursor != null) {
                cursor.close();
              }
              }
            }
        }
    }

    /**
     * The pattern must match the whole package name. A row without a pattern matches nothing. An
     * invalid pattern throws IllegalArgumentException, which propagates out of scan.
     */
    public boolean isApkInstalledRegPattern(String regPackageName) {
        if (regPackageName == null) {
            return false;
        }
        Pattern p;
        try {
            // The pattern is recompiled on each call, once per surviving row.
            p = Pattern.compile(regPackageName);
        } catch (PatternSyntaxException e) {
            p = null;
        }
        if (p == null) {
            throw new IllegalArgumentException("z.m:\"" + regPackageName
                    + "\".");
        }
        // Each installed package name is tried in turn, and the first full match ends the search.
        for (String packageName : mPkgMd5.getAllPkgNames()) {
            Matcher m = p.matcher(packageName);
            if (m != null && m.matches()) {
                return true;
            }
        }
        return false;
    }

    private File[] getAllFileOnSdcard() {
        File sdcardRoot = Environment.getExternalStorageDirectory();
        // File.listFiles can also return null on an I/O error, which scanResidual treats the same
        // as missing storage.
        if (sdcardRoot == null || !sdcardRoot.isDirectory() || !sdcardRoot.exists()) {
            return null;
        }

        return sdcardRoot.listFiles();
    }

    private boolean isFileExitOnSdcard(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    private boolean isApkInstalled(String pkgName) {
        // Returning true here makes the caller skip the folder. A row without a package name is
        // left to its pkg_reg pattern.
        if (pkgName == null) {
            return false;
        }
        String[] pkgNameList = pkgName.split("\\+");
        // For example, "+" splits to an empty array, and returning true makes the caller drop that
        // row.
        if (pkgNameList == null || pkgNameList.length == 0) {
            return true;
        }

        int pkgNameListCount = pkgNameList.length;
        // One installed name is enough; for example, "a+b" with only b installed returns true.
        for (int i = 0; i < pkgNameListCount; i++) {
            if (mPkgMd5.isInstalled(pkgNameList[i])) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getTaskDesc() {
        return "ResidualScanTask";
    }
}
