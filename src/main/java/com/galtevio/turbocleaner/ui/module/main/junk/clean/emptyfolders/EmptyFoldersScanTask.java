/*
 * Finds empty folders on external storage and reports them through the callback, one
 * MSG_ID_ITEM_FOUND per folder and then CB_TYPE_SCAN_FINISH with the EmptyFoldersJunk. scan sends
 * CB_CLEAN_START first. On Honeycomb or later with mounted storage, it then asks MediaStore for
 * folder rows that no other row names as parent, and keeps those whose directory listing is really
 * empty. getAncestorEmptyFolder climbs from these through parents whose only children are
 * already-found empty folders. It then collapses nested results and drops whitelisted paths. The
 * controller's checkStop is polled before the query and for each cursor row.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.emptyfolders;

import android.content.ContentResolver;
import android.database.Cursor;
import android.mtp.MtpConstants;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTask;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.IScanTaskController;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.StorageList;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk.JunkCheckedDaoImpl;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.FileUtil;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.whitefilter.FileFilter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 空文件夹扫描
 */
public class EmptyFoldersScanTask extends IScanTask.BaseScanTask {
    /**
     * Exact paths compared before lowercasing; a match is never reported.
     */
    public static List<String> NOT_DELETE_LIST = new ArrayList<String>();
    public static final int CB_TYPE_SCAN_FINISH = -1;      /*扫描结束通知*/
    public static final int MSG_ID_ITEM_FOUND = 10;             /*当前扫描项*/
    public static final int CB_CLEAN_START = 11;
    public static final int CB_CLEAN_FINISH = 12;
    public static final int HANDLER_INVALID_SD_STORAGE = 14;
    /**
     * Bit in mScanCfgMask: when set, scan skips the lock-status lookup in the finally block.
     */
    public static final int EMPTY_FOLDER_SCAN_CFG_MASK_NOT_CHECK_LOCKED_STATUS = 0x10;     /*垃圾对象不需要查询白名单*/

    private EmptyFoldersJunk mJunks = null;
    private IScanTaskController mCtrl = null;

    /**
     * 1 & 0x10 is 0, so by default the lock status is queried.
     */
    private int mScanCfgMask = 1;

    public EmptyFoldersScanTask() {
        mJunks = new EmptyFoldersJunk();
    }

    @Override
    public boolean scan(IScanTaskController ctrl) {
        JunkCheckedDaoImpl checkedDaoImpl = null;
        boolean needCheckLocked = false;
        mCtrl = ctrl;

        if ((mScanCfgMask & EMPTY_FOLDER_SCAN_CFG_MASK_NOT_CHECK_LOCKED_STATUS) == 0) {
            checkedDaoImpl = JunkCheckedDaoImpl.getIns(TurboCleanerApplication.getAppInstance());
            needCheckLocked = true;
        }
        // The finally block sends the finish message and the computed size even if scanning throws
        // or stops early.
        try {
            if (null != mCB) {
                // 要求view现在可以准备开始扫描了
                mCB.callbackMessage(CB_CLEAN_START, 0, 0, null);
            }
            scanStart();
        } finally {
            if (null != mCB) {
                if (null != checkedDaoImpl && needCheckLocked) {
                    // 查询垃圾对象的锁定状态
                    mJunks.setDesId(-2048);
                    mJunks.setChecked(
                            checkedDaoImpl.checkLocked(mJunks.getDesId(), true)
                    );
                }
                // Size is computed only after every add, so it covers all reported paths.
                mJunks.setSize(mJunks.calcuSize());
                mCB.callbackMessage(CB_TYPE_SCAN_FINISH, 0, 0, mJunks);
            }
        }

        return true;
    }

    /**
     * 扫描开始
     *
     */
    private void scanStart() {
        // MediaStore.Files exists only from API 11, so earlier devices find nothing but still get
        // the finish message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            scanEmptyFoldersByMediaStore();
        }
    }

    private void scanEmptyFoldersByMediaStore() {
        if (null != mCtrl && mCtrl.checkStop()) {
            return;
        }

        // 外部存储未挂载时通知前端
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (mCB != null) {
                mCB.callbackMessage(HANDLER_INVALID_SD_STORAGE, 0, 0, null);
            }
            return;
        }

        getAllEmptyFolders();
    }

    /**
     * Looks up the external Files content URI by reflection and returns null if that lookup
     * throws.
     */
    private Uri getMediaStoreUri() {
        Uri uri = null;
        try {
            Class classFiles = Class.forName("android.provider.MediaStore$Files");
            Method method = classFiles.getMethod("getContentUri", String.class);
            uri = (Uri) method.invoke(null, "external");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return uri;
    }

    /**
     * Returns true when a path must be kept out of the results. For example, "/sdcard/Music"
     * lowercases to a path ending in "music" and is excluded. Matching is by suffix, so
     * "/sdcard/mymusic" is excluded too.
     */
    private boolean filterEmptyFolder(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (NOT_DELETE_LIST.contains(path)) {
            return true;
        }
        boolean preFilted = false;
        // All later checks, including FileFilter, see the lowercased path.
        path = FileUtil.removeSlash(path).toLowerCase();
        if (path.contains("/antonavidata60/") || path.endsWith("/antonavidata60")
                || path.contains("/autonavidata60/") || path.endsWith("/autonavidata60")) {
            preFilted = true;
        }
        if (preFilted || FileFilter.filterFile(new File(path))) {
            return true;
        }
        // 过滤白名单目录(小写形式)
        return path.endsWith("download") || path.endsWith("dcim") || path.endsWith("alarms") ||
                path.endsWith("video") || path.endsWith("ringtones") || path.endsWith("photo") ||
                path.endsWith("notifications") || path.endsWith("music") || path.endsWith("documents");
    }


    private void getAllEmptyFolders() {
        ContentResolver contentResolver = TurboCleanerApplication.getAppInstance().getContentResolver();
        if (null == contentResolver) {
            return;
        }

        Cursor cursor = null;
        Set<String> folders = new HashSet<String>();
        try {
            Uri uri = getMediaStoreUri();
            // FORMAT_ASSOCIATION rows are folders; the subquery keeps only folders that no indexed
            // row lists as parent. Because the index can lag the disk, each hit is listed again
            // below.
            cursor = contentResolver.query(uri,
                    new String[]{MediaStore.MediaColumns.DATA},
                    "format = " + MtpConstants.FORMAT_ASSOCIATION + " and _id not in (select distinct(parent) from files)",
                    null, "_data desc");
            if (cursor.moveToFirst()) {
                do {
                    // Breaking here still passes the folders gathered so far to the ancestor step.
                    if (mCtrl != null && mCtrl.checkStop()) {
                        Log.i("Stop", "EmptyFolder 空文件夹扫描停止！");
                        break;
                    }

                    String path = cursor.getString(0);

                    if (!TextUtils.isEmpty(path)) {
                        // 跳过 com.android.vending 目录
                        if (path.endsWith("com.android.vending"))
                            continue;

                        // list() returns null for a non-directory or an I/O error; both cases, and
                        // any folder with entries, are skipped.
                        String[] folderList = (new File(path)).list();
                        if (folderList == null || folderList.length > 0) {
                            continue;
                        }
                        folders.add(path);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        getAncestorEmptyFolder(folders);
    }

    /**
     * Works level by level. Each pass takes the parent of every folder in the current set. A
     * parent that is a volume root, or that has other content, makes the folder itself a result. A
     * parent whose every child is already known empty becomes part of the next set. Example with
     * mount "/s" and empty "/s/a/b" and "/s/a/c", where "/s/a" holds only those two: pass 1 yields
     * ancestor "/s/a". In pass 2 its parent "/s" is a root, so "/s/a" is the single result.
     */
    private void getAncestorEmptyFolder(Set<String> folders) {
        if (null == folders || folders.isEmpty()) {
            return;
        }

        StorageList storageList = new StorageList();
        ArrayList<String> mountPaths = storageList.getMountedVolumePaths();
        if (mountPaths == null || mountPaths.isEmpty()) {
            return;
        }

        for (int i = 0; i < mountPaths.size(); i++) {
            // Trailing slashes are removed so mount paths can equal getParent results, which are
            // cut before the last separator.
            mountPaths.set(i, FileUtil.removeSlash(mountPaths.get(i)));
        }

        Set<String> filePaths = new HashSet<String>();

        while (true) {
            Set<String> ancestors = new HashSet<String>();
            for (String path : folders) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }

                String parent = getParent(path);
                // A path such as "/a" has no parent here and is neither climbed from nor recorded.
                if (null == parent) {
                    continue;
                }

                if (isRootPathOfVolume(parent, mountPaths)) {
                    filePaths.add(path);
                    continue;
                }

                // check other children for parent
                if (isEmptyFolder(parent, folders, ancestors, filePaths)) {
                    ancestors.add(parent);
                } else {
                    filePaths.add(path);
                }
            }

            if (ancestors.isEmpty()) {
                List<String> filteredPaths = new ArrayList<String>(filePaths);
                // Removes any result that sits under another result, so only the top empty folder
                // is reported.
                if (filteredPaths.size() > 1) {
                    filteredPaths = cleanSubFolders(filteredPaths);
                }
                // Paths are added to mJunks only when a callback is set; without one the junk
                // stays empty.
                if (mCB != null) {
                    for (String file : filteredPaths) {
                        // The filter runs after collapsing, so children of a filtered folder were
                        // already dropped and are not reported either.
                        if (!filterEmptyFolder(file)) {
                            mJunks.add(file);
                            mCB.callbackMessage(EmptyFoldersScanTask.MSG_ID_ITEM_FOUND, 0, 0, file);
                        }
                    }
                }
                break;
            }
            folders = ancestors;
        }
    }

    /**
     * True when the listing is empty or every child path is already in one of the three sets;
     * false if the folder cannot be listed. The comparison is case-sensitive, so child paths must
     * match the stored strings exactly.
     */
    private boolean isEmptyFolder(String path, Set<String> current, Set<String> ancestors, Set<String> filePaths) {
        if (TextUtils.isEmpty(path))
            return false;
        if (current == null || ancestors == null || filePaths == null)
            return false;

        File file = new File(path);
        String[] children = file.list();
        if (children == null)
            return false;

        if (children.length == 0)
            return true;

        for (String name : children) {
            String childPath = FileUtil.addSlash(file.getPath()) + name;
            if (!TextUtils.isEmpty(childPath)
                    && !current.contains(childPath)
                    && !ancestors.contains(childPath)
                    && !filePaths.contains(childPath)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Sorting with a slash added to each path puts a parent right before its descendants, even
     * when a sibling such as "/a/b-x" sorts before "/a/b/". Adding the slash keeps "/a/b" from
     * absorbing "/a/bc" while "/a/b/c" is still dropped. The input list is sorted in place.
     */
    private static List<String> cleanSubFolders(List<String> foldersList) {
        if (null == foldersList || foldersList.size() < 2) {
            return foldersList;
        }

        Collections.sort(foldersList, (a, b) -> FileUtil.addSlash(a).compareTo(FileUtil.addSlash(b)));
        String lastPath = foldersList.get(0);

        List<String> newList = new ArrayList<String>();
        newList.add(lastPath);
        // lastPath changes only when a path is kept, so every later descendant of that kept path
        // is skipped.
        lastPath = FileUtil.addSlash(lastPath);

        for (int i = 1; i < foldersList.size(); i++) {
            String path = foldersList.get(i);
            if (path.startsWith(lastPath)) {
                continue;
            }

            newList.add(path);
            lastPath = FileUtil.addSlash(path);
        }

        return newList;
    }

    /**
     * get the parent path
     *
     * @param path
     * @return null, if the file has no parent, or path
     */
    private String getParent(String path) {
        if (TextUtils.isEmpty(path))
            return path;

        int pos = path.lastIndexOf(File.separatorChar);
        if (pos <= 0) {
            return null;
        }

        return path.substring(0, pos);
    }

    /**
     * True only for an exact, case-insensitive match against a mount path.
     */
    private boolean isRootPathOfVolume(String path, List<String> list) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        if (list == null || list.isEmpty()) {
            return false;
        }

        for (String mountPath : list) {
            if (mountPath.compareToIgnoreCase(path) == 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getTaskDesc() {
        return "EmptyFoldersScanTask";
    }
}
