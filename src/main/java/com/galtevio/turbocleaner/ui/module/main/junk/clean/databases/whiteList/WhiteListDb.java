/*
 * Keeps a SQLite table of junk entries the user chose to keep out of cleaning, turning JunkBase
 * objects into rows and rows back into objects. One shared instance owns the writable connection
 * opened through WhiteListDbHelp, and each getInstance should be paired with one closeDb, because
 * the last closeDb nulls mDb for every holder of the instance. Each row carries a style string
 * that picks the JunkBase subclass when it is read back. Cache entries are written one CacheItem
 * per row and come back either as an SdcardCacheJunk holding that single item or as a bare
 * CacheItem. Both inserts, delete and queryWhiteJunkListWithStyle hold the instance lock.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.whiteList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkBase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.advfolder.AdvFolderJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.apk.ApkJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.emptyfolders.EmptyFoldersJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.residual.ResidualJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.sdcache.SdcardCacheJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.thumbnail.ThumbnailJunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WhiteListDb {

    /**
     * Set once in the constructor and set to null by the last closeDb; of the methods here, only
     * delete checks it for null.
     */
    private SQLiteDatabase mDb;
    /**
     * The one shared instance, created lazily by getInstance.
     */
    private static WhiteListDb sInstance;
    // Counts getInstance() callers; the database is closed when the last one calls closeDb()
    private static AtomicInteger sRefCount = new AtomicInteger();


    /**
     * getWritableDatabase creates the file and runs WhiteListDbHelp.onCreate the first time; only
     * the connection is kept, not the helper.
     */
    private WhiteListDb(Context context) {
        WhiteListDbHelp helper = new WhiteListDbHelp(context);
        mDb = helper.getWritableDatabase();
    }

    /**
     * Every call counts one use, including the call that creates the instance; e.g. two callers
     * bring the count to 2, and two closeDb calls are then needed before anything closes. The
     * context is used only by the call that creates the instance.
     */
    public synchronized static WhiteListDb getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WhiteListDb(context);
        }
        sRefCount.getAndIncrement();
        return sInstance;
    }

    /**
     * Maps the subclass to a style string, then writes the path, the type as text, the label, the
     * description and the description id into one new row; only ApkJunk also stores a package
     * name. Nothing checks for an existing row, so inserting the same item twice gives two rows.
     * An item of a subclass not listed here leaves style unset, and because that column is NOT
     * NULL the insert reports -1 and the method returns false.
     */
    public synchronized boolean insertDb(JunkBase item) {
        if (item == null) {
            return false;
        }
        ContentValues contentValues = new ContentValues();
        if (item instanceof AdvFolderJunk) {
            contentValues.put(
                    WhiteListDbHelp.COLOUM_STYLE,
                    WhiteListDbHelp.STYLE_ADVFOLDER);
        } else if (item instanceof ApkJunk) {
            contentValues.put(
                    WhiteListDbHelp.COLOUM_PKG_NAME,
                    ((ApkJunk) item).getPkgName());
            contentValues.put(
                    WhiteListDbHelp.COLOUM_STYLE,
                    WhiteListDbHelp.STYLE_APK);
        } else if (item instanceof ThumbnailJunk) {
            contentValues.put(
                    WhiteListDbHelp.COLOUM_STYLE,
                    WhiteListDbHelp.STYLE_THUMBNAIL);
        } else if (item instanceof ResidualJunk) {
            contentValues.put(
                    WhiteListDbHelp.COLOUM_STYLE,
                    WhiteListDbHelp.STYLE_RESIDUAL);
        } else if (item instanceof EmptyFoldersJunk) {
            contentValues.put(
                    WhiteListDbHelp.COLOUM_STYLE,
                    WhiteListDbHelp.STYLE_EMPTY_FOLDER);
        }
        contentValues.put(
                WhiteListDbHelp.COLOUM_PATH,
                item.getPath());
        // Stores the text form of getType(). getIgnoreListInDb parses this column as an int only
        // for cache rows.
        contentValues.put(
                WhiteListDbHelp.COLOUM_TYPE, String.valueOf(item.getType()));

        contentValues.put(
                WhiteListDbHelp.COLOUM_LABEL,
                item.getLable());
        contentValues.put(
                WhiteListDbHelp.COLOUM_DESC,
                item.getDes());
        contentValues.put(
                WhiteListDbHelp.COLOUM_DESC_ID,
                item.getDesId());
        long value = this.mDb.insert(
                WhiteListDbHelp.TABLE_NAME, null, contentValues);
        if (value == -1) {
            return false;
        }
        return true;
    }

    /**
     * Cache entries need an owning package and a label prefix that CacheItem does not carry, so
     * these arrive as separate arguments. The row gets STYLE_CACHE and packageName, the two
     * columns queryWhiteJunkList4SDCache filters on.
     */
    public synchronized boolean insertDb(String packageName, String des, SdcardCacheJunk.CacheItem item) {
        if (item == null) {
            return false;
        }
        // If a row with the same path and label already exists, this counts as success and nothing
        // is inserted. The label is looked up as it is stored below, des and name joined by a
        // space. If the lookup throws, findCacheItem returns null and the insert goes ahead.
        List<SdcardCacheJunk.CacheItem> items = findCacheItem(item.path, des + " " + item.name);
        if (items != null && items.size() > 0) {
            return true;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(
                WhiteListDbHelp.COLOUM_PKG_NAME,
                packageName);
        contentValues.put(
                WhiteListDbHelp.COLOUM_STYLE,
                WhiteListDbHelp.STYLE_CACHE);

        contentValues.put(
                WhiteListDbHelp.COLOUM_PATH,
                item.path);
        contentValues.put(
                WhiteListDbHelp.COLOUM_TYPE, String.valueOf(item.type));

        // The label joins des and the item name with a space, e.g. "Chrome" and "images" give
        // "Chrome images". getIgnoreListInDb reads this whole string back into cacheItem.name.
        contentValues.put(
                WhiteListDbHelp.COLOUM_LABEL,
                des + " " + item.name);
        contentValues.put(
                WhiteListDbHelp.COLOUM_DESC,
                item.desc);
        contentValues.put(
                WhiteListDbHelp.COLOUM_DESC_ID,
                item.descId);

        long value = this.mDb.insert(
                WhiteListDbHelp.TABLE_NAME, null, contentValues);
        if (value == -1) {
            return false;
        }
        return true;
    }

    /**
     * Deletes by class, not by row id. Empty-folder and thumbnail rows go as a whole style, APK
     * rows by path alone, and cache, residual and AdvFolderJunk rows by path plus style. Returns
     * true only when at least one row was removed. A null item, a closed database, an unmatched
     * class, an empty cache list or any exception all give false.
     */
    public synchronized boolean delete(JunkBase item) {
        if (item == null) return false;
        if (mDb != null) {
            try {
                if (item instanceof EmptyFoldersJunk) {
                    // Here and in the thumbnail branch the item's path is ignored; e.g. with two
                    // saved empty-folder rows, one call removes both.
                    return 0 < mDb.delete(
                            WhiteListDbHelp.TABLE_NAME,
                            (WhiteListDbHelp.COLOUM_STYLE + "=?"),
                            new String[]{

                                    String.valueOf(WhiteListDbHelp.STYLE_EMPTY_FOLDER)
                            });
                } else if (item instanceof ThumbnailJunk) {
                    return 0 < mDb.delete(
                            WhiteListDbHelp.TABLE_NAME,
                            (WhiteListDbHelp.COLOUM_STYLE + "=?"),
                            new String[]{

                                    String.valueOf(WhiteListDbHelp.STYLE_THUMBNAIL)
                            });
                } else if (item instanceof ApkJunk) {
                    // Matches on path only, so a row of any style with that path is removed as
                    // well.
                    return 0 < mDb.delete(
                            WhiteListDbHelp.TABLE_NAME,
                            (WhiteListDbHelp.COLOUM_PATH + "=?"),
                            new String[]{item.getPath()});
                } else if (item instanceof SdcardCacheJunk) {
                    // Only the first cache item's path is used. getIgnoreListInDb builds each
                    // SdcardCacheJunk with exactly one item, which this relies on.
                    List<SdcardCacheJunk.CacheItem> cacheItems = ((SdcardCacheJunk) item).getCacheList();
                    if (cacheItems != null && cacheItems.size() > 0) {
                        SdcardCacheJunk.CacheItem cacheItem = cacheItems.get(0);
                        if (cacheItem != null) {
                            return 0 < mDb.delete(
                                    WhiteListDbHelp.TABLE_NAME,
                                    (WhiteListDbHelp.COLOUM_PATH + "=? and " + WhiteListDbHelp.COLOUM_STYLE + "=?"),
                                    new String[]{
                                            ((cacheItem.path)),
                                            (String.valueOf(WhiteListDbHelp.STYLE_CACHE))
                                    });
                        }
                    }
                } else if (item instanceof ResidualJunk) {
                    return 0 < mDb.delete(
                            WhiteListDbHelp.TABLE_NAME,
                            (WhiteListDbHelp.COLOUM_PATH + "=? and " + WhiteListDbHelp.COLOUM_STYLE + "=?"),
                            new String[]{

                                    (item.getPath()),
                                    String.valueOf(WhiteListDbHelp.STYLE_RESIDUAL)
                            });
                } else if (item instanceof AdvFolderJunk) {
                    return 0 < mDb.delete(
                            WhiteListDbHelp.TABLE_NAME,
                            (WhiteListDbHelp.COLOUM_PATH + "=? and " + WhiteListDbHelp.COLOUM_STYLE + "=?"),
                            new String[]{

                                    (item.getPath()),
                                    String.valueOf(WhiteListDbHelp.STYLE_ADVFOLDER)
                            });
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * Reads every row with no filter and builds a new object per row, with the class chosen by the
     * style column. A null cursor gives null, not an empty list. Each column is read only if the
     * cursor has it. For cache rows, path, label, type, description and id go into a new
     * CacheItem, while the package name goes on the SdcardCacheJunk itself.
     */
    public ArrayList<JunkBase> getIgnoreListInDb() {
        Cursor cursor = mDb.query(
                WhiteListDbHelp.TABLE_NAME, null,
                null, null, null, null, null);
        ArrayList<JunkBase> list = new ArrayList<>();
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            JunkBase item = null;
            SdcardCacheJunk.CacheItem cacheItem = null;
            int styleIndex = cursor.getColumnIndex(
                    WhiteListDbHelp.COLOUM_STYLE);
            if (styleIndex != -1) {
                String style = cursor.getString(styleIndex);
                if (WhiteListDbHelp.STYLE_CACHE
                        .equalsIgnoreCase(style)) {
                    item = new SdcardCacheJunk();
                } else if (WhiteListDbHelp.STYLE_ADVFOLDER
                        .equalsIgnoreCase(style)) {
                    item = new AdvFolderJunk();
                } else if (WhiteListDbHelp.STYLE_APK
                        .equalsIgnoreCase(style)) {
                    item = new ApkJunk();
                } else if (WhiteListDbHelp.STYLE_EMPTY_FOLDER
                        .equalsIgnoreCase(style)) {
                    item = new EmptyFoldersJunk();
                } else if (WhiteListDbHelp.STYLE_RESIDUAL
                        .equalsIgnoreCase(style)) {
                    item = new ResidualJunk();
                } else if (WhiteListDbHelp.STYLE_THUMBNAIL
                        .equalsIgnoreCase(style)) {
                    item = new ThumbnailJunk();
                }
            }
            int pathIndex = cursor.getColumnIndex(WhiteListDbHelp.COLOUM_PATH);
            if (pathIndex != -1) {
                String path = cursor.getString(pathIndex);
                // Cache rows keep their fields on the CacheItem, not on the SdcardCacheJunk; each
                // later branch creates the CacheItem if this one did not.
                if (item instanceof SdcardCacheJunk) {
                    cacheItem = new SdcardCacheJunk.CacheItem();
                    cacheItem.path = path;
                } else {
                    item.setPath(path);
                }
            }
            int labelIndex = cursor.getColumnIndex(WhiteListDbHelp.COLOUM_LABEL);
            if (labelIndex != -1) {
                String label = cursor.getString(labelIndex);
                if (item instanceof SdcardCacheJunk) {
                    if (cacheItem == null) {
                        cacheItem = new SdcardCacheJunk.CacheItem();
                    }
                    cacheItem.name = label;
                } else {
                    item.setLable(label);
                }
            }
            int typeIndex = cursor.getColumnIndex(WhiteListDbHelp.COLOUM_TYPE);
            if (typeIndex != -1) {
                String type = cursor.getString(typeIndex);
                if (item instanceof SdcardCacheJunk) {
                    if (cacheItem == null) {
                        cacheItem = new SdcardCacheJunk.CacheItem();
                    }
                    // Integer.parseInt needs a numeric string and throws on null or other text. A
                    // value written as String.valueOf of a whole number, e.g. "3", parses back to
                    // 3.
                    cacheItem.type = Integer
                            .parseInt(type);
                }
            }
            int pkgNameIndex = cursor.getColumnIndex(WhiteListDbHelp.COLOUM_PKG_NAME);
            if (pkgNameIndex != -1) {
                String pkgName = cursor
                        .getString(pkgNameIndex);
                if (item instanceof SdcardCacheJunk) {
                    ((SdcardCacheJunk) item)
                            .setPkgName(pkgName);
                } else if (item instanceof ApkJunk) {
                    ((ApkJunk) item)
                            .setPkgName(pkgName);
                }
            }
            int desIndex = cursor.getColumnIndex(WhiteListDbHelp.COLOUM_DESC);
            if (desIndex != -1) {
                String des = cursor.getString(desIndex);
                if (item instanceof SdcardCacheJunk) {
                    if (cacheItem == null) {
                        cacheItem = new SdcardCacheJunk.CacheItem();
                    }
                    cacheItem.desc = des;
                } else {
                    item.setDes(des);
                }
            }
            int desIdIndex = cursor.getColumnIndex(WhiteListDbHelp.COLOUM_DESC_ID);
            if (desIdIndex != -1) {
                int desId = cursor.getInt(desIdIndex);
                if (item instanceof SdcardCacheJunk) {
                    if (cacheItem == null) {
                        cacheItem = new SdcardCacheJunk.CacheItem();
                    }
                    cacheItem.descId = desId;
                } else {
                    item.setDesId(desId);
                }
            }
            // One SdcardCacheJunk is built per cache row, so a package with three kept cache rows
            // yields three separate entries in the result.
            if (item instanceof SdcardCacheJunk) {
                ArrayList<SdcardCacheJunk.CacheItem> items = new ArrayList<SdcardCacheJunk.CacheItem>();
                items.add(cacheItem);
                ((SdcardCacheJunk) item).setCacheList(items);
            }
            list.add(item);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Returns the rows whose style equals the argument, each built by findByCursor, or null if the
     * query or the conversion throws. SQL = on a TEXT column is case-sensitive by default, unlike
     * the equalsIgnoreCase checks in findByCursor. Cache rows come back as bare CacheItem objects,
     * not as SdcardCacheJunk.
     */
    public List<JunkBase> queryWhiteJunkListWithStyle(String style) {
        synchronized (this) {
            Cursor cursor = null;
            List<JunkBase> list = null;
            try {
                cursor = mDb.rawQuery(("SELECT * FROM " + WhiteListDbHelp.TABLE_NAME + " WHERE " + WhiteListDbHelp.COLOUM_STYLE + "=?"),
                        new String[]{style});
                list = findListByCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    // The cursor is closed only after findListByCursor has read every row into the
                    // list.
                    cursor.close();
                }
            }
            return list;
        }
    }

    /**
     * Lists the CacheItems kept for one package under the given style, or null if anything throws.
     * Only rows that findByCursor turns into a CacheItem, meaning STYLE_CACHE rows, get through
     * the cast in findListByCursor4SDcache; any other style throws there, so the method returns
     * null.
     */
    public List<SdcardCacheJunk.CacheItem> queryWhiteJunkList4SDCache(String style, String pkgName) {
        List<SdcardCacheJunk.CacheItem> list = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(("SELECT * FROM " + WhiteListDbHelp.TABLE_NAME + " WHERE " + WhiteListDbHelp.COLOUM_STYLE + "=? and " + WhiteListDbHelp.COLOUM_PKG_NAME + "=?"),
                    new String[]{style, pkgName});
            list = findListByCursor4SDcache(cursor,
                    cursor.getCount());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Starts from the first row and reads at most limit rows. Both callers pass getCount, so limit
     * equals the row count; on an empty cursor the loop stops at once. The cast requires every row
     * to be a cache row.
     */
    private List<SdcardCacheJunk.CacheItem> findListByCursor4SDcache(Cursor cursor, int limit) {
        List<SdcardCacheJunk.CacheItem> list = new ArrayList<SdcardCacheJunk.CacheItem>();
        cursor.moveToFirst();
        for (int i = 0; !cursor.isAfterLast() && i < limit; i++) {
            SdcardCacheJunk.CacheItem item = (SdcardCacheJunk.CacheItem) findByCursor(cursor);
            if (item != null) {
                list.add(item);
            }
            cursor.moveToNext();
        }
        return list;
    }

    /**
     * Converts every row, starting from the first whatever the cursor's current position.
     */
    protected List<JunkBase> findListByCursor(Cursor cursor) {
        return findListByCursor(cursor, cursor.getCount());
    }

    /**
     * Rows for which findByCursor returns null are skipped. The cursor is not closed here, because
     * the caller owns it.
     */
    protected List<JunkBase> findListByCursor(Cursor cursor, int limit) {
        List<JunkBase> list = new ArrayList<JunkBase>();
        cursor.moveToFirst();
        for (int i = 0; !cursor.isAfterLast() && i < limit; i++) {
            JunkBase item = findByCursor(cursor);
            if (item != null)
                list.add(item);
            cursor.moveToNext();
        }
        return list;
    }

    /**
     * Matches on path and label whatever the style. Each match must be a cache row for the cast in
     * findListByCursor4SDcache to succeed.
     */
    protected List<SdcardCacheJunk.CacheItem> findCacheItem(
            String path, String label) {
        Cursor cursor = null;
        List<SdcardCacheJunk.CacheItem> list = null;
        try {
            cursor = mDb.rawQuery(("SELECT * FROM " + WhiteListDbHelp.TABLE_NAME + " WHERE " + WhiteListDbHelp.COLOUM_PATH + "=? and " + WhiteListDbHelp.COLOUM_LABEL + "=?"),
                    new String[]{path, label});
            list = findListByCursor4SDcache(cursor,
                    cursor.getCount());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;

    }

    /**
     * Builds a lighter object than getIgnoreListInDb does: for every style only the path and the
     * description id are read. A cache row returns a bare CacheItem at once; other rows return the
     * matching JunkBase subclass. Style is compared ignoring case.
     */
    private JunkBase findByCursor(Cursor cursor) {
        JunkBase item = null;
        String style = cursor.getString(cursor.getColumnIndex(WhiteListDbHelp.COLOUM_STYLE));
        if (WhiteListDbHelp.STYLE_CACHE
                .equalsIgnoreCase(style)) {
            SdcardCacheJunk.CacheItem cacheItem = new SdcardCacheJunk.CacheItem();
            cacheItem.path = cursor.getString(cursor
                    .getColumnIndex(WhiteListDbHelp.COLOUM_PATH));
            cacheItem.descId = cursor.getInt(cursor
                    .getColumnIndex(WhiteListDbHelp.COLOUM_DESC_ID));
            return cacheItem;
        } else if (WhiteListDbHelp.STYLE_ADVFOLDER
                .equalsIgnoreCase(style)) {
            item = new AdvFolderJunk();
        } else if (WhiteListDbHelp.STYLE_APK
                .equalsIgnoreCase(style)) {
            item = new ApkJunk();
        } else if (WhiteListDbHelp.STYLE_EMPTY_FOLDER
                .equalsIgnoreCase(style)) {
            item = new EmptyFoldersJunk();
        } else if (WhiteListDbHelp.STYLE_RESIDUAL
                .equalsIgnoreCase(style)) {
            item = new ResidualJunk();
        } else if (WhiteListDbHelp.STYLE_THUMBNAIL
                .equalsIgnoreCase(style)) {
            item = new ThumbnailJunk();
        }
        item.setDesId(cursor.getInt(cursor
                .getColumnIndex(WhiteListDbHelp.COLOUM_DESC_ID)));
        item.setPath(cursor.getString(cursor
                .getColumnIndex(WhiteListDbHelp.COLOUM_PATH)));
        return item;
    }

    /**
     * Groups by each item's getType(), not by the style column. getIgnoreListInDb sets no type on
     * the JunkBase objects it builds.
     */
    public Map<JunkBase.JUNKTYPE, List<JunkBase>> dataGroupByStyle() {
        Map<JunkBase.JUNKTYPE, List<JunkBase>> ret = new HashMap<>();
        ArrayList<JunkBase> ignoreListInDb = getIgnoreListInDb();
        for (JunkBase item : ignoreListInDb) {
            // If getType returns null, those items share the null key, which HashMap permits.
            JunkBase.JUNKTYPE style = item.getType();
            if (ret.containsKey(style)) {
                // ret.get returns the list already stored, so the add alone updates the group, and
                // the put that follows stores the same list again.
                List<JunkBase> list = ret.get(style);
                list.add(item);
                ret.put(style, list);
            } else {
                List<JunkBase> list = new ArrayList<>();
                list.add(item);
                ret.put(style, list);
            }
        }
        return ret;
    }

    /**
     * Call exactly once per getInstance(). An extra call takes the count below zero; it then never
     * returns to zero and the database stays open. Closing sets mDb to null, so later calls
     * through an old reference find null. Holds the class lock as getInstance does, so a
     * concurrent getInstance either counts a use before this or opens the database after it.
     */
    public synchronized void closeDb() {
        synchronized (WhiteListDb.class) {
            // decrementAndGet returns the new count; e.g. a count of 2 becomes 1 and nothing
            // closes. Only the call that brings it to 0 closes the connection.
            if (sRefCount.decrementAndGet() == 0) {
                if (mDb != null) {
                    Log.i("whitelist_dev", "closeDb");
                    mDb.close();
                    mDb = null;
                    // Clearing sInstance makes the next getInstance open a new connection instead
                    // of handing out this closed instance.
                    sInstance = null;
                }

            }
        }
    }
}
