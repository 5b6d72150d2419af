/*
 * Turns the scan results held by a JunkStandardDataManager into one flat list of rows for the
 * junk-clean screen, and answers size and check-state questions for each row.
 * convertToJunkModelList appends, in a fixed order, a category header row (type TYPE_CATEGORY,
 * carrying a count and a total size) followed by that category's group rows: background processes,
 * then cache (system cache, SD card cache, empty folders, thumbnails), then APK packages,
 * uninstall residuals and advertising folders. Rows keep references to the manager's junk objects
 * and lists; the system cache row and the memory boost header hold the manager's list fields
 * themselves. The type field decides which of the held fields are set, and it picks the branch
 * taken by getChild, getFileSize, isGroupCheck, getCheckedItemSize and removeChild. compareTo
 * orders rows by getFileSize, largest first, to sort groups inside a category.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.advfolder.AdvFolderJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.apk.ApkJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.datamanager.JunkStandardDataManager;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.emptyfolders.EmptyFoldersJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.ProcessModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.residual.ResidualJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.sdcache.SdcardCacheJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.systemcache.SystemCacheJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.thumbnail.ThumbnailJunk;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JunkGroupModel implements Comparable<JunkGroupModel>, Serializable {

    /**
     * Only header rows carry TYPE_CATEGORY; every other TYPE_ value marks a group or item row, and
     * the query methods branch on it.
     */
    public static final int TYPE_CATEGORY = 0;
    public static final int TYPE_SYSTEM_CACHE = 1;// System cache
    public static final int TYPE_REDISUAL = 3;// Uninstall residuals
    public static final int TYPE_TEMP_FILE = 4;// temporary file
    public static final int TYPE_BIG_FILE = 5;// Large files
    public static final int TYPE_ADV_FILE = 6;// advertising documents
    public static final int TYPE_APK_FILE = 7;// installation package file
    public static final int TYPE_THUMBNAILS = 8;// thumbnail
    public static final int TYPE_EMPTYFOLDERS = 9;// Empty folder
    public static final int TYPE_MEMORY_BOOST_ITEM = 10;// Running background process
    public static final int TYPE_SD_CACHE = 14;// Cache of the application on the SD card.
    /**
     * Cache garbage: system cache, SD card cache, empty folders and thumbnails.
     */
    public static final int CATEGORY_TYPE_CACHE = 11;
    /**
     * Remaining documents: application residuals
     */
    public static final int CATEGORY_TYPE_RESIDUAL = 12;
    /**
     * Installation Pack: APK installation packages
     */
    public static final int CATEGORY_TYPE_APK = 13;
    /**
     * Advertising spam: documents related to advertising advertisements and so on
     */
    public static final int CATEGORY_TYPE_ADV = 17;
    /**
     * These values overlap the TYPE_ values (4, 5, 6 and 7 appear in both sets), so a number means
     * something only when compared against the field it was stored in: type or categoryType.
     */
    public static final int CATEGORY_TYPE_TEMP = 4;
    public static final int CATEGORY_TYPE_BIG = 5;
    public static final int CATEGORY_TYPE_STANDARD = 6;
    public static final int CATEGORY_TYPE_MEMORY_BOOST = 7;
    private static final long serialVersionUID = -3039586566293008171L;
    // 分组类型
    private int type;
    /**
     * 系统垃圾,APK安装包,应用残留group的category
     */
    private int categoryType;
    /**
     * Grouping count information for independent packets or category packets.
     */
    private int categoryCount;
    /**
     * Category aggregation information
     */
    private List<? extends Object> belongList;
    /**
     * Total bytes of the category; only createCategoryModel sets it, so group rows keep zero.
     */
    private long categorySize;
    /**
     * Only read and written through its accessors here.
     */
    private boolean isCategoryHidden;
    /**
     * Stored flag set while the list is built; hasCategroyChecked instead recomputes the answer
     * from the manager's current item states.
     */
    private boolean isCategroyChecked;

    /**
     * True for system cache and SD cache group rows, false for process rows, and left false on
     * every other row.
     */
    private boolean groupHasChild;
    private boolean isHidden;
    /**
     * SD card cache
     */
    private SdcardCacheJunk sdCacheModel;
    private ApkJunk apkModel;//Installation pack file
    private ResidualJunk residualJunk;//Residual file
    private List<ThumbnailJunk> mThumbnailInfos;//thumbnail
    private EmptyFoldersJunk mEmptyFoldersJunk; //Empty folder
    /**
     * Advertising junk
     */
    private AdvFolderJunk advJunk;
    /**
     * SD card cache items
     */
    private List<SdcardCacheJunk.CacheItem> cacheList;
    /**
     * On a system cache row this is the manager's mSysScanItemInfos list itself, so removeChild on
     * this row also removes from the manager.
     */
    private List<SystemCacheJunk> mSysCleanItemInfos;
    /**
     * Set only on the memory boost header; each process row instead holds its single entry in
     * mMemoryProcessModel.
     */
    private List<ProcessModel> mMemoryProcessModelInfos;
    private ProcessModel mMemoryProcessModel;
    private boolean isGroupExpand;

    /**
     * Sums getSize over the list; an empty list gives 0, and a null list throws because there is
     * no null check.
     */
    public static long getTotalSize(List<? extends JunkBase> list) {

        long total = 0;
        for (JunkBase info : list) {
            total += info.getSize();
        }
        return total;
    }

    /**
     * A null list gives 0 here, which lets callers pass the manager's optional process list
     * directly.
     */
    public static long getMemoryBoostSize(List<ProcessModel> list) {
        if (list == null) {
            return 0;
        }
        long size = 0;
        for (int index = 0; index < list.size(); index++) {
            size += list.get(index).getSize();
        }
        return size;
    }

    /**
     * Builds a header row: TYPE_CATEGORY plus the category code, item count and total size.
     * Callers decide whether to mark it checked.
     */
    private static JunkGroupModel createCategoryModel(int cat, int categoryCount, long size) {
        JunkGroupModel junkModel = new JunkGroupModel();
        junkModel.setType(TYPE_CATEGORY);
        junkModel.setCategorySize(size);
        junkModel.setCategoryType(cat);
        junkModel.setCategoryCount(categoryCount);
        return junkModel;
    }

    /**
     * Flattens the scan results into a list of category headers followed by their groups.
     */
    public static ArrayList<JunkGroupModel> convertToJunkModelList(JunkStandardDataManager manager) {
        // Rows go out in display order, each header before its groups. junkModel and childModel
        // are reused as scratch variables for every row.
        ArrayList<JunkGroupModel> junkGroupModelList = new ArrayList<>();
        JunkGroupModel junkModel = null;
        JunkGroupModel childModel = null;
        // 1.Process the back end running process
        if (manager.mMemoryProcessInfos != null) {
            int cacheCount = manager.mMemoryProcessInfos.size();
            if (cacheCount > 0) {
                // Example: three processes of 10, 20 and 30 bytes give a header with count 3 and
                // size 60, then three process rows, each holding one ProcessModel.
                junkModel = createCategoryModel(CATEGORY_TYPE_MEMORY_BOOST, cacheCount, getMemoryBoostSize(manager.mMemoryProcessInfos));
                junkModel.setMemoryBoostList(manager.mMemoryProcessInfos);
                junkModel.setCategroyChecked(true);
                junkGroupModelList.add(junkModel);
                for (int i = 0; i < cacheCount; i++) {
                    childModel = new JunkGroupModel();
                    childModel.setHasChild(false);
                    childModel.setType(TYPE_MEMORY_BOOST_ITEM);
                    childModel.setCategoryType(CATEGORY_TYPE_MEMORY_BOOST);
                    childModel.setMemoryProcessModel(manager.mMemoryProcessInfos.get(i));
                    childModel.setCategroyChecked(true);
                    // add to list.
                    junkGroupModelList.add(childModel);
                }
            }
        }

        // 2. Garbage Cleanup (Cache Garbage)
        int sysPackageSize = manager.mSysScanItemInfos.size();
        // Unlike the process list and the empty-folder result, these lists are dereferenced with
        // no null check, so the manager must supply them non-null.
        int sdPackageSize = manager.mSdScanItemInfos.size();
        int thumbnailPackageSize = manager.mThumbnailScanInfos.size();
        int emptyFolderSize = 0;
        if (manager.mEmptyFoldersScanJunk != null && manager.mEmptyFoldersScanJunk.getEmptyPaths().size() > 0) {
            emptyFolderSize = 1;
        }

        // Empty folders count as one entry however many paths there are. Example: 2 system cache
        // entries, 3 SD entries, 0 thumbnails and 5 empty paths give 2 + 3 + 0 + 1 = 6.
        int cacheCount = sysPackageSize + sdPackageSize + thumbnailPackageSize + emptyFolderSize;

        // The header count can exceed the number of group rows below it, because all system cache
        // entries share a single row and SD entries with empty cache lists get no row.
        if (cacheCount > 0) {
            long sizeTotal = 0;

            if (sysPackageSize > 0) {
                sizeTotal += getTotalSize(manager.mSysScanItemInfos);
            }
            if (sdPackageSize > 0) {
                sizeTotal += getTotalSize(manager.mSdScanItemInfos);
            }
            if (thumbnailPackageSize > 0) {
                sizeTotal += getTotalSize(manager.mThumbnailScanInfos);
            }

            if (manager.mEmptyFoldersScanJunk != null && manager.mEmptyFoldersScanJunk.getEmptyPaths().size() > 0) {
                sizeTotal += manager.mEmptyFoldersScanJunk.getSize();
            }
            junkModel = createCategoryModel(CATEGORY_TYPE_CACHE, cacheCount, sizeTotal);
            junkModel.setCategroyChecked(true);
            junkGroupModelList.add(junkModel);
        }

        if (manager.mSysScanItemInfos.size() > 0) {
            // Sorts the manager's own list in place, by SystemCacheJunk's natural order, before
            // this row shares it.
            Collections.sort(manager.mSysScanItemInfos);
            junkModel = new JunkGroupModel();
            junkModel.setHasChild(true);
            junkModel.setType(TYPE_SYSTEM_CACHE);
            junkModel.setCategoryType(CATEGORY_TYPE_CACHE);
            // One row stands for every system cache entry; its children are the shared list, and
            // its file size is the sum from getSysListSize.
            junkModel.setAPPChildList(manager.mSysScanItemInfos);
            junkModel.setCategroyChecked(true);
            junkGroupModelList.add(junkModel);
        }

        ArrayList<JunkGroupModel> sDJunkGroup = null;
        sdPackageSize = manager.mSdScanItemInfos.size();
        if (sdPackageSize > 0) {
            sDJunkGroup = new ArrayList<>(sdPackageSize);
            for (int i = 0; i < sdPackageSize; i++) {
                SdcardCacheJunk cache = manager.mSdScanItemInfos.get(i);
                // SD entries whose cache list is empty get no row, though they were already
                // counted in the header's count and size.
                if (cache.getCacheList().size() > 0) {
                    junkModel = new JunkGroupModel();
                    junkModel.setHasChild(true);
                    junkModel.setType(TYPE_SD_CACHE);
                    junkModel.setCacheModel(cache);
                    junkModel.setCategoryType(CATEGORY_TYPE_CACHE);
                    junkModel.setSDChildList(cache.getCacheList());
                    junkModel.setCategroyChecked(true);
                    sDJunkGroup.add(junkModel);
                }
            }
            // Descending order.
            Collections.sort(sDJunkGroup);
            // The sort uses compareTo, so SD groups appear by sdCacheModel size, largest first.
            junkGroupModelList.addAll(sDJunkGroup);
        }

        // Empty folders.
        if (manager.mEmptyFoldersScanJunk != null && manager.mEmptyFoldersScanJunk.getEmptyPaths().size() > 0) {
            // A single row covers all empty paths; it has no child list and is checked or
            // unchecked as one unit.
            junkModel = new JunkGroupModel();
            junkModel.setType(TYPE_EMPTYFOLDERS);
            junkModel.setCategoryType(CATEGORY_TYPE_CACHE);
            junkModel.setEmptyFolderList(manager.mEmptyFoldersScanJunk);
            junkModel.setCategroyChecked(true);
            junkGroupModelList.add(junkModel);
        }

        // Thumbnails.
        if (manager.mThumbnailScanInfos.size() > 0) {
            // A single row covers all thumbnails; its check state and checked size come from
            // walking the whole list.
            junkModel = new JunkGroupModel();
            junkModel.setType(TYPE_THUMBNAILS);
            junkModel.setCategoryType(CATEGORY_TYPE_CACHE);
            junkModel.setThumbnailList(manager.mThumbnailScanInfos);
            junkModel.setCategroyChecked(true);
            junkGroupModelList.add(junkModel);
        }

        /* Application installation package Classification*/
        int apkSize = manager.mApkScanItemInfos.size();
        if (apkSize > 0) {
            // APK rows keep the manager's order (they are not sorted), and each points to the full
            // APK list through belongList.
            junkModel = createCategoryModel(CATEGORY_TYPE_APK, apkSize, getTotalSize(manager.mApkScanItemInfos));
            junkModel.setCategroyChecked(true);
            junkGroupModelList.add(junkModel);

            ArrayList<JunkGroupModel> apkChildGroup = new ArrayList<>(manager.mApkScanItemInfos.size());
            for (int index = 0; index < apkSize; index++) {
                ApkJunk junk = manager.mApkScanItemInfos.get(index);
                junkModel = new JunkGroupModel();
                junkModel.setType(TYPE_APK_FILE);
                junkModel.setCategoryType(CATEGORY_TYPE_APK);
                junkModel.setApkModel(junk);
                junkModel.setBelongList(manager.mApkScanItemInfos);
                junkModel.setCategroyChecked(true);
                apkChildGroup.add(junkModel);
            }
            junkGroupModelList.addAll(apkChildGroup);
        }

        // Uninstall residual files classification
        int size = manager.mResidualScanItemInfos.size();
        if (size > 0) {
            // Unlike the other headers, this residual header is left with isCategroyChecked false.
            junkModel = createCategoryModel(CATEGORY_TYPE_RESIDUAL, size, getTotalSize(manager.mResidualScanItemInfos));
            junkGroupModelList.add(junkModel);
            ArrayList<JunkGroupModel> redisualChildList = new ArrayList<>(manager.mResidualScanItemInfos.size());
            for (int index = 0; index < size; index++) {
                ResidualJunk junk = manager.mResidualScanItemInfos.get(index);
                junkModel = new JunkGroupModel();
                junkModel.setType(TYPE_REDISUAL);
                junkModel.setCategoryType(CATEGORY_TYPE_RESIDUAL);
                junkModel.setResidual(junk);
                junkModel.setBelongList(manager.mResidualScanItemInfos);
                junkModel.setCategroyChecked(true);
                redisualChildList.add(junkModel);
            }
            // Sorted by residual size, largest first, through getFileSize.
            Collections.sort(redisualChildList);
            junkGroupModelList.addAll(redisualChildList);
        }

        /*Advertising files*/
        int advSize = manager.mAdvFolderScanItemInfos.size();
        if (advSize > 0) {
            junkModel = createCategoryModel(CATEGORY_TYPE_ADV, advSize, getTotalSize(manager.mAdvFolderScanItemInfos));
            junkModel.setCategroyChecked(true);
            junkGroupModelList.add(junkModel);
            final ArrayList<JunkGroupModel> advChildList = new ArrayList<>(manager.mAdvFolderScanItemInfos.size());
            for (int index = 0; index < advSize; index++) {
                AdvFolderJunk model = manager.mAdvFolderScanItemInfos.get(index);
                junkModel = new JunkGroupModel();
                junkModel.setType(TYPE_ADV_FILE);
                junkModel.setCategoryType(CATEGORY_TYPE_ADV);
                junkModel.setAdvModel(model);
                junkModel.setBelongList(manager.mAdvFolderScanItemInfos);
                junkModel.setCategroyChecked(true);
                advChildList.add(junkModel);
            }
            // Sorted by advertising folder size, largest first, through getFileSize.
            Collections.sort(advChildList);
            junkGroupModelList.addAll(advChildList);
        }
        // Logs the final row count at error level.
        Logger.e("junk model list size : " + junkGroupModelList.size());
        return junkGroupModelList;
    }

    public void setCategroyChecked(boolean categroyChecked) {
        isCategroyChecked = categroyChecked;
    }

    public void setHasChild(boolean hasChild) {
        groupHasChild = hasChild;
    }

    public boolean isHasChild() {
        return groupHasChild;
    }

    public void setCacheModel(SdcardCacheJunk cacheModel) {
        this.sdCacheModel = cacheModel;
    }

    public SdcardCacheJunk getCacheModel() {
        return sdCacheModel;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    /**
     * Only SD cache rows set this, with the entry's cache list taken at build time.
     */
    private void setSDChildList(List<SdcardCacheJunk.CacheItem> childList) {
        this.cacheList = childList;
    }

    private void setAPPChildList(List<SystemCacheJunk> appCacheList) {
        this.mSysCleanItemInfos = appCacheList;
    }

    private void setMemoryBoostList(List<ProcessModel> processModelInfos) {
        this.mMemoryProcessModelInfos = processModelInfos;
    }

    public ProcessModel getMemoryProcessModel() {
        return mMemoryProcessModel;
    }

    public void setMemoryProcessModel(ProcessModel processModel) {
        this.mMemoryProcessModel = processModel;
    }

    /**
     * mSysCleanItemInfos is set only on system cache rows; on any other row it is null and this
     * loop throws.
     */
    public long getSysListSize() {
        long size = 0;
        for (SystemCacheJunk junk : mSysCleanItemInfos) {
            size += junk.getSize();
        }
        return size;
    }

    /**
     * Group grouping information.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Group classification information
     */
    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    /**
     * Number of groups
     */
    public int getCategoryCount() {
        return categoryCount;
    }

    public void setCategoryCount(int categoryCount) {
        this.categoryCount = categoryCount;
    }

    /**
     * Group aggregation information
     */
    public List<? extends Object> getBelongList() {
        return belongList;
    }

    public void setBelongList(List<? extends Object> categoryList) {
        this.belongList = categoryList;
    }

    /**
     * Get the size of the aggregate model.
     */
    public long getCategorySize() {
        return categorySize;
    }

    /**
     * Set the size of the aggregate model.
     */
    public void setCategorySize(long size) {
        this.categorySize = size;
    }

    public boolean isCategoryHidden() {
        return isCategoryHidden;
    }

    public void setCategoryHidden(boolean categoryHidden) {
        this.isCategoryHidden = categoryHidden;
    }

    public void setApkModel(ApkJunk apkModel) {
        this.apkModel = apkModel;
    }

    public ApkJunk getApkModel() {
        return this.apkModel;
    }

    private void setResidual(ResidualJunk residual) {
        this.residualJunk = residual;
    }

    public ResidualJunk getResidualModel() {
        return residualJunk;
    }

    public List<ThumbnailJunk> getThumbnailList() {
        return mThumbnailInfos;
    }

    public EmptyFoldersJunk getEmptyFolderList() {
        return mEmptyFoldersJunk;
    }

    private void setThumbnailList(List<ThumbnailJunk> thumbnailList) {
        this.mThumbnailInfos = thumbnailList;
    }

    private void setEmptyFolderList(EmptyFoldersJunk emptyFolderJunk) {
        this.mEmptyFoldersJunk = emptyFolderJunk;
    }

    private void setAdvModel(AdvFolderJunk advJunk) {
        this.advJunk = advJunk;
    }

    public AdvFolderJunk getAdvModel() {
        return advJunk;
    }

    /**
     * Only SD cache rows, system cache rows and the memory boost header have child lists; every
     * other row returns null.
     */
    public List<? extends Object> getChildList() {
        if (getType() == TYPE_SD_CACHE) {
            return cacheList;
        } else if (getType() == TYPE_SYSTEM_CACHE) {
            return mSysCleanItemInfos;
        } else if (getType() == TYPE_CATEGORY && getCategoryType() == CATEGORY_TYPE_MEMORY_BOOST) {
            return mMemoryProcessModelInfos;
        } else {
            return null;
        }
    }

    /**
     * Returns null when the row type has no children or the position is not below the list size; a
     * negative position is not screened.
     */
    public Object getChild(int position) {
        switch (getType()) {
            case TYPE_SD_CACHE:
                if (cacheList != null && position < cacheList.size()) {
                    return cacheList.get(position);
                }
                break;
            case TYPE_SYSTEM_CACHE:
                if (mSysCleanItemInfos != null && position < mSysCleanItemInfos.size()) {
                    return mSysCleanItemInfos.get(position);
                }
                break;
            case TYPE_CATEGORY:
                if (getCategoryType() == CATEGORY_TYPE_MEMORY_BOOST) {
                    if (mMemoryProcessModelInfos != null && position < mMemoryProcessModelInfos.size()) {
                        return mMemoryProcessModelInfos.get(position);
                    }
                }
                break;
        }
        return null;
    }

    /**
     * Meant for thumbnail rows: mThumbnailInfos is null on other rows and the loop would throw.
     */
    public long getThumbnailSize() {
        long size = 0l;
        for (ThumbnailJunk junk : mThumbnailInfos) {
            size += junk.getSize();
        }
        return size;
    }

    /**
     * Checks run in order: the row type for the two cache kinds, then whichever single model is
     * held. Example: an APK row holding a 4096-byte package returns 4096; header, process,
     * empty-folder and thumbnail rows hold none of these and return 0.
     */
    public long getFileSize() {
        if (type == TYPE_SYSTEM_CACHE) {
            return getSysListSize();
        } else if (type == TYPE_SD_CACHE) {
            return sdCacheModel.getSize();
        } else if (residualJunk != null) {
            return residualJunk.getSize();
        } else if (apkModel != null) {
            return apkModel.getSize();
        } else if (advJunk != null) {
            return advJunk.getSize();
        }
        return 0;
    }

    /**
     * Whether every item of this model's category is checked.
     */
    public boolean hasCategroyChecked(JunkStandardDataManager manager) {
        // Advertising rubbish category.
        if (categoryType == CATEGORY_TYPE_ADV) {
            // advertising junk.
            List<AdvFolderJunk> advItemInfos = manager.mAdvFolderScanItemInfos;
            // An empty or null list counts as all checked, so the answer is true.
            if (advItemInfos != null && advItemInfos.size() > 0) {
                for (AdvFolderJunk info : advItemInfos) {
                    if (!info.isChecked()) {
                        return false;
                    }
                }
            }
            return true;
        } else if (categoryType == CATEGORY_TYPE_APK) {
            // installation package file.
            List<ApkJunk> apkItemInfos = manager.mApkScanItemInfos;
            if (apkItemInfos != null && apkItemInfos.size() > 0) {
                for (ApkJunk info : apkItemInfos) {
                    if (!info.isChecked()) {
                        return false;
                    }
                }
            }
            return true;
        } else if (categoryType == CATEGORY_TYPE_RESIDUAL) {
            // Remaining document class garbage.
            List<ResidualJunk> residualItemInfos = manager.mResidualScanItemInfos;
            if (residualItemInfos != null && residualItemInfos.size() > 0) {
                for (ResidualJunk info : residualItemInfos) {
                    if (!info.isChecked()) {
                        return false;
                    }
                }
            }
            return true;
        } else if (categoryType == CATEGORY_TYPE_CACHE) {
            // Cache class garbage.
            for (SdcardCacheJunk info : manager.mSdScanItemInfos) {
                // For the cache category, every SD cache item, every system cache entry, the
                // empty-folder set (if it has any paths) and every thumbnail must be checked.
                List<SdcardCacheJunk.CacheItem> cacheItems = info.getCacheList();
                for (SdcardCacheJunk.CacheItem junk : cacheItems) {
                    if (!junk.isChecked) {
                        return false;
                    }
                }
            }

            List<SystemCacheJunk> sysItemInfos = manager.mSysScanItemInfos;
            for (SystemCacheJunk junk : sysItemInfos) {
                if (!junk.isChecked()) {
                    return false;
                }
            }

            EmptyFoldersJunk emptyFolderJunks = manager.mEmptyFoldersScanJunk;
            // Here the manager's empty-folder result must be non-null; it is read without the null
            // check that convertToJunkModelList makes.
            if (emptyFolderJunks.getEmptyPaths().size() > 0 && !emptyFolderJunks.isChecked()) {
                return false;
            }

            List<ThumbnailJunk> thumbnailJunks = manager.mThumbnailScanInfos;
            for (ThumbnailJunk junk : thumbnailJunks) {
                if (!junk.isChecked()) {
                    return false;
                }
            }

            return true;
        } else if (categoryType == CATEGORY_TYPE_MEMORY_BOOST) {
            // A null process list falls through to false, while an empty one returns true.
            List<ProcessModel> memoryBoostList = manager.mMemoryProcessInfos;
            if (memoryBoostList != null) {
                for (ProcessModel model : memoryBoostList) {
                    if (!model.isChecked()) {
                        return false;
                    }
                }
                return true;
            }
        }
        // Reached for category codes with no branch above and for a null process list.
        return false;
    }

    public boolean isCategroyChecked() {
        return isCategroyChecked;
    }

    /**
     * Group selection status.
     */
    public boolean isGroupCheck() {
        // An empty system cache list reports checked (true), while an empty SD list or thumbnail
        // list falls through to false.
        if (type == TYPE_SYSTEM_CACHE) {
            if (mSysCleanItemInfos != null && mSysCleanItemInfos.size() > 0) {
                for (SystemCacheJunk junk : mSysCleanItemInfos) {
                    if (!junk.isChecked()) {
                        return false;
                    }
                }
            }
            return true;
        } else if (type == TYPE_SD_CACHE) {
            if (cacheList != null && cacheList.size() > 0) {
                for (SdcardCacheJunk.CacheItem junk : cacheList) {
                    if (!junk.isChecked)
                        return false;
                }
                return true;
            }
        } else if (type == TYPE_EMPTYFOLDERS) {//empty folder
            if (mEmptyFoldersJunk != null) {
                return mEmptyFoldersJunk.isChecked();
            }
        } else if (type == TYPE_THUMBNAILS) {//thumbnail
            if (mThumbnailInfos != null && mThumbnailInfos.size() > 0) {
                for (ThumbnailJunk junk : mThumbnailInfos) {
                    if (!junk.isChecked()) {
                        return false;
                    }
                }
                return true;
            }
        } else {
            // Covers advertising, APK, residual and process rows; the first non-null model
            // decides. Header rows hold none of these and get false.
            if (advJunk != null) {
                return advJunk.isChecked();
            } else if (apkModel != null) {
                return apkModel.isChecked();
            } else if (residualJunk != null) {
                return residualJunk.isChecked();
            } else if (mMemoryProcessModel != null) {
                return mMemoryProcessModel.isChecked();
            }
        }
        return false;
    }

    /**
     * Adds the sizes of checked items only. Example: a system cache row with a checked 100-byte
     * entry and an unchecked 50-byte entry gives 100. Headers other than memory boost give 0.
     */
    public long getCheckedItemSize() {
        long checkedItemSize = 0;
        // background app process
        if (type == TYPE_CATEGORY) {
            if (categoryType != CATEGORY_TYPE_MEMORY_BOOST) {
                return 0;
            }
            // Only the memory boost header holds mMemoryProcessModelInfos; for it this sums the
            // checked processes across the category.
            for (ProcessModel model : mMemoryProcessModelInfos) {
                if (model.isChecked()) {
                    checkedItemSize += model.getSize();
                }
            }
        } else if (type == TYPE_SYSTEM_CACHE) { // System cache
            for (SystemCacheJunk info : mSysCleanItemInfos) {
                if (info.isChecked()) {
                    checkedItemSize += info.getSize();
                }
            }
        } else if (type == TYPE_SD_CACHE) { // SD card cache.
            // Reads the held SdcardCacheJunk's cache list, the same source that was stored in
            // cacheList when the row was built.
            for (SdcardCacheJunk.CacheItem junk : sdCacheModel.getCacheList()) {
                if (junk.isChecked) {
                    checkedItemSize += junk.size;
                }
            }
        } else if (type == TYPE_EMPTYFOLDERS) {//empty folder
            if (mEmptyFoldersJunk != null) {
                if (mEmptyFoldersJunk.isChecked()) {
                    checkedItemSize += mEmptyFoldersJunk.getSize();
                }
            }
        } else if (type == TYPE_THUMBNAILS) {//thumbnail
            if (mThumbnailInfos != null && mThumbnailInfos.size() > 0) {
                for (ThumbnailJunk junk : mThumbnailInfos) {
                    if (junk.isChecked()) {
                        checkedItemSize += junk.getSize();
                    }
                }
            }
        } else {// Others
            // Process rows match none of these models, so their checked size is 0.
            if (residualJunk != null) {
                if (residualJunk.isChecked()) {
                    checkedItemSize += residualJunk.getSize();
                }
            } else if (apkModel != null) {
                if (apkModel.isChecked()) {
                    checkedItemSize += apkModel.getSize();
                }
            } else if (advJunk != null) {
                if (advJunk.isChecked()) {
                    checkedItemSize += advJunk.getSize();
                }
            }
        }
        return checkedItemSize;
    }

    /**
     * Only SD and system cache rows support removal; for system cache this shrinks the manager's
     * list, which the row shares. The int argument selects List.remove by index.
     */
    public void removeChild(int position) {
        if (getType() == TYPE_SD_CACHE) {
            if (cacheList != null && position < cacheList.size()) {
                cacheList.remove(position);
            }
        } else if (getType() == TYPE_SYSTEM_CACHE) {
            if (mSysCleanItemInfos != null && position < mSysCleanItemInfos.size()) {
                mSysCleanItemInfos.remove(position);
            }
        }
    }

    /**
     * Returns 0 for every other type, including the memory boost header, even though getChildList
     * returns a list for it.
     */
    public int getChildSize() {
        int size = 0;
        if (getType() == TYPE_SD_CACHE) {
            return cacheList != null ? cacheList.size() : size;
        } else if (getType() == TYPE_SYSTEM_CACHE) {
            return mSysCleanItemInfos != null ? mSysCleanItemInfos.size() : size;
        }
        return size;
    }

    public boolean isGroupExpand() {
        return isGroupExpand;
    }

    public void setGroupExpand(boolean groupExpand) {
        isGroupExpand = groupExpand;
    }

    /**
     * Orders by file size, largest first.
     */
    @Override
    public int compareTo(JunkGroupModel another) {
        // A null argument compares as equal rather than throwing.
        if (another == null) {
            return 0;
        }

        // Larger size sorts first. Example: rows of 300 and 200 bytes give -1, so the 300-byte row
        // comes first; rows of equal size give 0.
        if (this.getFileSize() > another.getFileSize()) {
            return -1;
        } else if (this.getFileSize() < another.getFileSize()) {
            return 1;
        }
        return 0;
    }
}
