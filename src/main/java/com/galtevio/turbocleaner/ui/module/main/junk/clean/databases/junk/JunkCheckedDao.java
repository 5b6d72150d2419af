/*
 * Reads and writes rows of the locked-junk table through the shared JunkCheckedDatabaseManager.
 * Each database operation takes mLock, so calls on one instance run one at a time. Each opens the
 * database and pairs that open with closeDatabase in a finally block. Rows are selected by file
 * path when one is given and otherwise by id. getModel reads only the first match through
 * findByCursor, while getAllModels maps every row through manageCursor and cursorToData. Failures
 * are printed and turned into null or false instead of being thrown.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkCheckedModel;

import java.util.ArrayList;
import java.util.List;

public class JunkCheckedDao {
    /**
     * Protected so subclasses can lock on the same monitor as these methods.
     */
    protected Object mLock = new Object();

    protected final JunkCheckedModel getModel(int id, String filePath) {
        synchronized (mLock) {
            // A non-empty filePath overrides id: getModel(5, "/a") selects filepath='/a' and
            // ignores 5, while getModel(5, null) selects id='5'.
            String selection = JunkCheckDBHelper.ID + "=?";
            String selectionValue = "" + id;
            if (!TextUtils.isEmpty(filePath)) {
                selection = JunkCheckDBHelper.FILE_PATH + "=?";
                selectionValue = filePath;
            }
            SQLiteDatabase database = JunkCheckedDatabaseManager.getInstance().openDatabase();
            // Returning here skips the try, so no closeDatabase is issued for this call.
            if (database == null) {
                return null;
            }
            Cursor cursor = null;
            try {
                cursor = database.query(JunkCheckDBHelper.TABLE_NAME,
                        new String[]{JunkCheckDBHelper.ID, JunkCheckDBHelper.TYPE, JunkCheckDBHelper.FILE_PATH, JunkCheckDBHelper.STATUS}, selection, new String[]{selectionValue}, null, null, null);
                // Only the first matching row is read, even when several rows share the key.
                return findByCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
                // Runs whether the query succeeded or threw, so every open that reached the try is
                // matched by a close.
                JunkCheckedDatabaseManager.getInstance().closeDatabase();
            }
        }
    }

    protected List<JunkCheckedModel> getAllModels() {
        synchronized (mLock) {
            // There is no null check here: a null database makes rawQuery throw, the catch prints
            // it and the method returns null.
            SQLiteDatabase database = JunkCheckedDatabaseManager.getInstance().openDatabase();
            Cursor cursor = null;
            List<JunkCheckedModel> models = null;
            try {
                cursor = database.rawQuery("select * from " + JunkCheckDBHelper.TABLE_NAME, null);
                models = manageCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
                JunkCheckedDatabaseManager.getInstance().closeDatabase();
            }
            // Null when the query threw; an empty list when the table has no rows.
            return models;
        }
    }

    protected List<JunkCheckedModel> manageCursor(Cursor c) {
        List<JunkCheckedModel> models = new ArrayList<JunkCheckedModel>();
        if (c != null) {
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                JunkCheckedModel model = cursorToData(c);
                models.add(model);
                c.moveToNext();
            }
        }
        return models;
    }

    protected JunkCheckedModel cursorToData(Cursor cursor) {
        // Only status is read: the model is built with 1, and the row's id, type and path are not
        // copied into it.
        int column = cursor.getColumnIndex(JunkCheckDBHelper.STATUS);
        JunkCheckedModel model = new JunkCheckedModel(1);
        int data = cursor.getInt(column);
        model.setStatus(data);
        return model;
    }

    protected boolean delete(int id, String filePath) {
        synchronized (mLock) {
            String selection = JunkCheckDBHelper.ID + "=?";
            String selectionValue = "" + id;
            if (!TextUtils.isEmpty(filePath)) {
                selection = JunkCheckDBHelper.FILE_PATH + "=?";
                selectionValue = filePath;
            }
            SQLiteDatabase database = JunkCheckedDatabaseManager.getInstance().openDatabase();
            if (database == null) {
                return false;
            }
            try {
                int deletedRows = database.delete(JunkCheckDBHelper.TABLE_NAME, selection, new String[]{selectionValue});
                // True only when exactly one row went. Zero matches give false, and two rows
                // sharing the key are both deleted but also give false.
                return deletedRows == 1 ? true : false;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                JunkCheckedDatabaseManager.getInstance().closeDatabase();
            }
            return false;
        }
    }

    protected boolean deleteAll() {
        synchronized (mLock) {
            SQLiteDatabase database = JunkCheckedDatabaseManager.getInstance().openDatabase();
            if (database == null) {
                return false;
            }
            try {
                // Removes every row but keeps the table.
                database.execSQL("delete from " + JunkCheckDBHelper.TABLE_NAME);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                JunkCheckedDatabaseManager.getInstance().closeDatabase();
            }
            return true;
        }
    }

    protected boolean add(JunkCheckedModel model) {
        // Checked before taking the lock, so null input never touches the database.
        if (model == null) {
            return false;
        }
        synchronized (mLock) {
            SQLiteDatabase database = JunkCheckedDatabaseManager.getInstance().openDatabase();
            if (database == null) {
                return false;
            }
            try {
                long rowId = database.insert(JunkCheckDBHelper.TABLE_NAME, null, getContentValues(model));
                // SQLiteDatabase.insert reports a failed insert as -1 instead of throwing.
                if (rowId == -1) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                JunkCheckedDatabaseManager.getInstance().closeDatabase();
            }
            return false;
        }
    }

    protected ContentValues getContentValues(JunkCheckedModel bean) {
        if (bean == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(JunkCheckDBHelper.ID, bean.getId());
        values.put(JunkCheckDBHelper.TYPE, bean.getType());
        values.put(JunkCheckDBHelper.FILE_PATH, bean.getFilePath());
        values.put(JunkCheckDBHelper.STATUS, bean.getStatus());
        return values;
    }

    protected JunkCheckedModel findByCursor(Cursor cursor) {
        JunkCheckedModel model = null;
        try {
            // A null cursor and a count of 0 both give null, not an empty model.
            if (cursor == null || cursor.getCount() <= 0) {
                return null;
            }
            // A fresh cursor sits before the first row, so this single moveToNext lands on row
            // one.
            if (!cursor.moveToNext()) {
                return null;
            }
            model = new JunkCheckedModel(0);
            int column = cursor.getColumnIndex(JunkCheckDBHelper.ID);
            // getColumnIndex gives -1 for an absent column, and such fields keep what the
            // JunkCheckedModel(0) constructor set.
            if (column > -1) {
                model.setId(cursor.getInt(column));
            }
            column = cursor.getColumnIndex(JunkCheckDBHelper.TYPE);
            if (column > -1) {
                model.setType(cursor.getInt(column));
            }
            column = cursor.getColumnIndex(JunkCheckDBHelper.STATUS);
            if (column > -1) {
                model.setStatus(cursor.getInt(column));
            }
            column = cursor.getColumnIndex(JunkCheckDBHelper.FILE_PATH);
            if (column > -1) {
                model.setFilePath(cursor.getString(column));
            }
        } catch (Exception e) {

            // An error after the model was created returns it partly filled instead of null.
            e.printStackTrace();
        }
        return model;
    }
}
