/*
 * Stores and reads book download records in a local SQLite table, one row per record with
 * dxNumber, unitId, ssid and an extra text column. A process-wide singleton gets its database
 * handles from the inherited dbHelper. Lookups, existence checks and listing use the readable
 * handle. Inserts, updates and deletes use the writable handle and are synchronized on the
 * instance. The ssid column is the key for saveOrUpdate, update and deleteBySsid. Each query opens
 * a cursor, copies the columns into a BookDownloadEntity and closes the cursor before returning.
 */
package com.elnoren.mobile.shuxiangjinghu.bookdownload.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.component.bookdownload.BookDownloadEntity;
import com.elnoren.mobile.shuxiangjinghu.database.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class BookDownloadDao extends BaseDao {
    /**
     * Lazily created by getInstance and kept for the rest of the process.
     */
    private static BookDownloadDao instance;

    private BookDownloadDao(Context ctx) {
        super(ctx);
    }

    /**
     * Synchronized so that two threads calling at the same time cannot build two instances. It
     * stores the application context rather than the caller's, so the singleton does not hold on
     * to an Activity.
     */
    public static synchronized BookDownloadDao getInstance(Context ctx) {
        if (null == instance) {
            instance = new BookDownloadDao(ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns null when the database is not open, the cursor is null or no row has this ssid. When
     * several rows share the ssid, only the first row the query returns is copied.
     */
    public BookDownloadEntity findBySsid(String ssid) {
        BookDownloadEntity downloadInfo = null;

        SQLiteDatabase database = dbHelper.getReadableDb();
        if (database.isOpen()) {
            String selection = BookDownloadTable.COLUMN_SSID + " = ?";
            String[] selectionArgs = new String[]{ssid};
            Cursor cursor = database.query(BookDownloadTable.TABLE_NAME, null, selection, selectionArgs, null, null,
                    null);
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    // The entity is created once the count is non-zero, so a row match always
                    // yields a non-null result, even if moveToFirst were to fail.
                    downloadInfo = new BookDownloadEntity();
                    if (cursor.moveToFirst()) {
                        downloadInfo.setDxNumber(cursor.getString(cursor.getColumnIndex(BookDownloadTable.COLUMN_DX_NUMBER)));
                        downloadInfo.setUnitId(cursor.getString(cursor.getColumnIndex(BookDownloadTable.COLUMN_UNIT_ID)));
                        downloadInfo.setSsid(cursor.getString(cursor.getColumnIndex(BookDownloadTable.COLUMN_SSID)));
                        downloadInfo.setExtra(cursor.getString(cursor.getColumnIndex(BookDownloadTable.COLUMN_EXTRA)));
                    }
                    cursor.close();
                }
            }
        }
        return downloadInfo;
    }

    /**
     * Same lookup as findBySsid, keyed on dxNumber instead. The column-to-setter mapping must stay
     * identical to findBySsid and listAll.
     */
    public BookDownloadEntity findByDxNumber(String dxNumber) {
        BookDownloadEntity downloadInfo = null;

        SQLiteDatabase database = dbHelper.getReadableDb();
        if (database.isOpen()) {
            String selection = BookDownloadTable.COLUMN_DX_NUMBER + " = ?";
            String[] selectionArgs = new String[]{dxNumber};
            Cursor cursor = database.query(BookDownloadTable.TABLE_NAME, null, selection, selectionArgs, null, null,
                    null);
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    downloadInfo = new BookDownloadEntity();
                    if (cursor.moveToFirst()) {
                        downloadInfo.setDxNumber(cursor.getString(cursor.getColumnIndex(BookDownloadTable.COLUMN_DX_NUMBER)));
                        downloadInfo.setUnitId(cursor.getString(cursor.getColumnIndex(BookDownloadTable.COLUMN_UNIT_ID)));
                        downloadInfo.setSsid(cursor.getString(cursor.getColumnIndex(BookDownloadTable.COLUMN_SSID)));
                        downloadInfo.setExtra(cursor.getString(cursor.getColumnIndex(BookDownloadTable.COLUMN_EXTRA)));
                    }
                    cursor.close();
                }
            }
        }
        return downloadInfo;
    }

    /**
     * Returns null, not an empty list, when the table has no rows or the database is closed, so
     * callers must null-check. Otherwise it returns one entity per row, in query order.
     */
    public List<BookDownloadEntity> listAll() {
        List<BookDownloadEntity> result = null;
        SQLiteDatabase database = dbHelper.getReadableDb();
        if (database.isOpen()) {
            Cursor cursor = database.query(BookDownloadTable.TABLE_NAME, null, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    result = new ArrayList<>();
                    // A fresh cursor sits before the first row, so moveToNext visits every row
                    // exactly once.
                    while (cursor.moveToNext()) {
                        BookDownloadEntity downloadInfo = new BookDownloadEntity();
                        downloadInfo.setDxNumber(cursor.getString(cursor.getColumnIndex(BookDownloadTable.COLUMN_DX_NUMBER)));
                        downloadInfo.setUnitId(cursor.getString(cursor.getColumnIndex(BookDownloadTable.COLUMN_UNIT_ID)));
                        downloadInfo.setSsid(cursor.getString(cursor.getColumnIndex(BookDownloadTable.COLUMN_SSID)));
                        downloadInfo.setExtra(cursor.getString(cursor.getColumnIndex(BookDownloadTable.COLUMN_EXTRA)));
                        result.add(downloadInfo);
                    }
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Counts the matching rows and closes the cursor before returning. It is false when the
     * database is not open, as well as when no row matches.
     */
    public boolean existsBySsid(String ssid) {
        boolean result = false;

        SQLiteDatabase database = dbHelper.getReadableDb();
        if (database.isOpen()) {
            String selection = BookDownloadTable.COLUMN_SSID + " = ?";
            String[] selectionArgs = new String[]{ssid};
            Cursor cursor = database.query(BookDownloadTable.TABLE_NAME, null, selection, selectionArgs, null, null,
                    null);
            if (cursor != null) {
                int size = cursor.getCount();
                cursor.close();
                result = size > 0;
            }
        }
        return result;
    }

    public boolean existsByDxNumber(String dxNumber) {
        boolean result = false;

        SQLiteDatabase database = dbHelper.getReadableDb();
        if (database.isOpen()) {
            String selection = BookDownloadTable.COLUMN_DX_NUMBER + " = ?";
            String[] selectionArgs = new String[]{dxNumber};
            Cursor cursor = database.query(BookDownloadTable.TABLE_NAME, null, selection, selectionArgs, null, null,
                    null);
            if (cursor != null) {
                int size = cursor.getCount();
                cursor.close();
                result = size > 0;
            }
        }
        return result;
    }

    /**
     * Uses ssid as the record key: an existing ssid leads to update, otherwise to insert. For
     * example, saving an entity whose ssid is already stored rewrites that row and returns true if
     * at least one row changed.
     */
    public boolean saveOrUpdate(BookDownloadEntity downloadInfo) {
        boolean result;
        if (existsBySsid(downloadInfo.getSsid())) {
            result = update(downloadInfo);
        } else {
            result = insert(downloadInfo);
        }
        return result;
    }

    /**
     * True only when SQLiteDatabase.insert returns a positive row id; it returns -1 on failure,
     * which yields false. No duplicate check is made here; saveOrUpdate is the path that keeps one
     * row per ssid.
     */
    public synchronized boolean insert(BookDownloadEntity downloadInfo) {
        boolean result = false;

        SQLiteDatabase database = dbHelper.getWritableDb();
        if (database.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(BookDownloadTable.COLUMN_DX_NUMBER, downloadInfo.getDxNumber());
            values.put(BookDownloadTable.COLUMN_UNIT_ID, downloadInfo.getUnitId());
            values.put(BookDownloadTable.COLUMN_SSID, downloadInfo.getSsid());
            values.put(BookDownloadTable.COLUMN_EXTRA, downloadInfo.getExtra());
            if (database.insert(BookDownloadTable.TABLE_NAME, null, values) > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Matches rows by ssid and rewrites all four columns, writing ssid back with the same value.
     * Every row carrying that ssid is changed, and the result is false when none match.
     */
    public synchronized boolean update(BookDownloadEntity downloadInfo) {
        boolean result = false;

        SQLiteDatabase database = dbHelper.getWritableDb();
        if (database.isOpen()) {
            String whereClause = BookDownloadTable.COLUMN_SSID + " = ?";

            ContentValues values = new ContentValues();
            values.put(BookDownloadTable.COLUMN_DX_NUMBER, downloadInfo.getDxNumber());
            values.put(BookDownloadTable.COLUMN_UNIT_ID, downloadInfo.getUnitId());
            values.put(BookDownloadTable.COLUMN_SSID, downloadInfo.getSsid());
            values.put(BookDownloadTable.COLUMN_EXTRA, downloadInfo.getExtra());

            if (database.update(BookDownloadTable.TABLE_NAME, values, whereClause,
                    new String[]{downloadInfo.getSsid()}) > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The result is false when nothing was deleted, which includes a table that was already empty.
     */
    public synchronized boolean deleteAll() {
        boolean result = false;

        SQLiteDatabase database = dbHelper.getWritableDb();
        if (database.isOpen()) {
            if (database.delete(BookDownloadTable.TABLE_NAME, null, null) > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True when at least one row with this ssid was removed.
     */
    public synchronized boolean deleteBySsid(String ssid) {
        boolean result = false;

        SQLiteDatabase database = dbHelper.getWritableDb();
        if (database.isOpen()) {
            String whereClause = BookDownloadTable.COLUMN_SSID + " = ?";
            String[] whereArgs = new String[]{ssid};
            if (database.delete(BookDownloadTable.TABLE_NAME, whereClause, whereArgs) > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The empty body means a call to close on this DAO does not run BaseDao's close, so the
     * singleton's helper stays usable.
     */
    @Override
    public void close() {
    }
}
