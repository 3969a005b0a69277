/*
 * Stores Bookmark objects as rows of one SQLite table keyed by a text id, through a single helper
 * shared by every BookmarkDao instance. The constructor creates that helper once; insert, delete,
 * query and queryAll then open the database through it. Both queries hand their cursor to read,
 * which turns each row into a Bookmark. The column list, the create statement and the indexes used
 * in read all follow the same column order.
 */
package com.elnoren.mobile.shuxiangjinghu.bookmark.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.mobile.shuxiangjinghu.bookmark.Bookmark;

import java.util.ArrayList;
import java.util.List;

/** The local bookmarks (types 3 and 4), in their own database file, the newest first. */
public class BookmarkDao {

    private static final String DB_NAME = "elnoren_bookmark.db";
    private static final String TABLE = "bookmark";
    /**
     * The order here fixes the cursor indexes that read uses, 0 for id up to 11 for json_info, so
     * adding or moving a column means changing read too.
     */
    private static final String[] COLUMNS = {"id", "type", "puid", "course_id", "course_name", "chapter_id",
            "chapter_name", "chapter_url", "special_url", "content", "insert_time", "json_info"};
    /**
     * Static, so all instances share one helper and one database; it is built from the first
     * context passed in, and later contexts are not used.
     */
    private static Helper helper;

    static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Schema version 1; onUpgrade does nothing, so raising this number would leave the
            // existing table unchanged.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table " + TABLE + " (id text primary key, type integer, puid text,"
                    + " course_id text, course_name text, chapter_id text, chapter_name text,"
                    + " chapter_url text, special_url text, content text, insert_time integer, json_info text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public BookmarkDao(Context context) {
        // The lock stops two threads that construct at the same moment from each building a
        // helper; the helper gets the application context, not the caller's own context.
        synchronized (BookmarkDao.class) {
            if (helper == null) {
                helper = new Helper(context.getApplicationContext());
            }
        }
    }

    /** Adds (or replaces) the bookmark; the row id, -1 on failure. */
    public long insert(Bookmark bookmark) {
        ContentValues values = new ContentValues();
        values.put("id", bookmark.getId());
        values.put("type", bookmark.getType());
        values.put("puid", bookmark.getPuid());
        values.put("course_id", bookmark.getCourseId());
        values.put("course_name", bookmark.getCourseName());
        values.put("chapter_id", bookmark.getChapterId());
        values.put("chapter_name", bookmark.getChapterName());
        values.put("chapter_url", bookmark.getChapterUrl());
        values.put("special_url", bookmark.getSpecialUrl());
        values.put("content", bookmark.getContent());
        values.put("insert_time", bookmark.getInsertTime());
        values.put("json_info", bookmark.getJsonInfo());
        // CONFLICT_REPLACE makes an insert with an existing id overwrite that row instead of
        // failing, so this also serves as an update.
        return helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The number of bookmarks removed. */
    public int delete(String id) {
        return helper.getWritableDatabase().delete(TABLE, "id=?", new String[]{id});
    }

    public Bookmark query(String id) {
        List<Bookmark> list = read(helper.getReadableDatabase().query(TABLE, COLUMNS, "id=?",
                new String[]{id}, null, null, null));
        // id is the primary key, so at most one row matches; null when none does.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Bookmark> queryAll() {
        // Sorted by insert_time descending, so the largest time comes first.
        return read(helper.getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null,
                "insert_time desc"));
    }

    private static List<Bookmark> read(Cursor cursor) {
        List<Bookmark> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                Bookmark bookmark = new Bookmark();
                bookmark.setId(cursor.getString(0));
                bookmark.setType(cursor.getInt(1));
                bookmark.setPuid(cursor.getString(2));
                bookmark.setCourseId(cursor.getString(3));
                bookmark.setCourseName(cursor.getString(4));
                bookmark.setChapterId(cursor.getString(5));
                bookmark.setChapterName(cursor.getString(6));
                bookmark.setChapterUrl(cursor.getString(7));
                bookmark.setSpecialUrl(cursor.getString(8));
                bookmark.setContent(cursor.getString(9));
                bookmark.setInsertTime(cursor.getLong(10));
                bookmark.setJsonInfo(cursor.getString(11));
                list.add(bookmark);
            }
        } finally {
            // Closed in finally so the cursor is released even if a getter throws partway through
            // the rows.
            cursor.close();
        }
        return list;
    }
}
