/*
 * Stores note images in note_imgs, keyed by the image code kept in the id column, with full and
 * thumbnail urls, both sizes and a local path. One instance is shared on the application context.
 * saveImage picks update or insert after existsByCode, and insertAllImages is all-or-nothing in
 * one transaction. No query here filters by user.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elnoren.core.dao.RowMapper;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;

import java.util.List;

public class NoteImageDao extends com.elnoren.mobile.shuxiangjinghu.database.NoteDao {

    private static NoteImageDao instance;
    public static final RowMapper<NoteImage> IMAGE_MAPPER = new NoteImageMapper();

    private NoteImageDao(Context context) {
        super(context);
    }

    public static synchronized NoteImageDao getInstance(Context context) {
        if (instance == null) {
            instance = new NoteImageDao(context.getApplicationContext());
        }
        return instance;
    }

    public List<NoteImage> getAllImages() {
        SQLiteDatabase db = dbHelper.getReadableDb();
        // Every row, with no filter or order.
        Cursor cursor = db.query(getTableName(), null, null, null, null, null, null);
        return query(cursor, IMAGE_MAPPER);
    }

    public NoteImage getByCode(String code) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        Cursor cursor = db.query(getTableName(), null, getCodeWhereClause(), new String[] { code }, null, null, null);
        return get(cursor, IMAGE_MAPPER);
    }

    public NoteImage getByLocalPath(String localPath) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        Cursor cursor = db.query(getTableName(), null, "local_path =?", new String[] { localPath }, null, null, null);
        // Lookup by the local_path column that toContentValues fills; get receives every row with
        // that path.
        return get(cursor, IMAGE_MAPPER);
    }

    public boolean deleteByCode(String code) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        int affectedRows = db.delete(getTableName(), getCodeWhereClause(), new String[] { code });
        // True only if at least one row with this code was removed.
        return affectedRows > 0;
    }

    /**
     * 删除所有
     */
    public boolean deleteAllImages() {
        SQLiteDatabase db = dbHelper.getWritableDb();
        db.delete(getTableName(), null, null);
        // Returns true whatever was deleted.
        return true;
    }

    public boolean updateImage(NoteImage noteImage) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        // Rewrites every column, including id with the code it is matched on.
        int affectedRows = db.update(getTableName(), toContentValues(noteImage), getCodeWhereClause(),
                new String[] { noteImage.getCode() });
        return affectedRows > 0;
    }

    public boolean insertImage(NoteImage noteImage) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        // -1 from insert means failure, so only a positive row id counts.
        long rowId = db.insert(getTableName(), null, toContentValues(noteImage));
        return rowId > 0;
    }

    public boolean insertAllImages(List<NoteImage> noteImages) {
        // The first failed insert stops the loop and rolls back all of them; an empty list returns
        // true.
        boolean result = true;
        SQLiteDatabase db = dbHelper.getWritableDb();
        db.beginTransaction();
        for (NoteImage noteImage : noteImages) {
            long rowId = db.insert(getTableName(), null, toContentValues(noteImage));
            if (rowId <= 0) {
                result = false;
                break;
            }
        }
        if (result) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();
        return result;
    }

    public boolean saveImage(NoteImage noteImage) {
        // Concatenating with "" turns the code into a string; a null code becomes "null", which is
        // non-empty and is looked up literally.
        if (existsByCode("" + noteImage.getCode())) {
            return updateImage(noteImage);
        } else {
            return insertImage(noteImage);
        }
    }

    private ContentValues toContentValues(NoteImage noteImage) {
        ContentValues values = new ContentValues();
        values.put("id", noteImage.getCode());
        values.put("img_url", noteImage.getImgUrl());
        values.put("litimg", noteImage.getLitimg());
        values.put("width", noteImage.getWidth());
        values.put("height", noteImage.getHeight());
        values.put("lit_width", noteImage.getLitWidth());
        values.put("lit_height", noteImage.getLitHeight());
        // Needed for getByLocalPath to find the row again.
        values.put("local_path", noteImage.getLocalPath());
        return values;
    }

    public boolean existsByCode(String code) {
        boolean exist = false;
        // A null or empty code returns false without a query.
        if (!TextUtils.isEmpty(code)) {
            SQLiteDatabase db = dbHelper.getReadableDb();
            Cursor cursor = db.query(getTableName(), null, getCodeWhereClause(), new String[] { code }, null, null, null);
            exist = exist(cursor);
        }
        return exist;
    }

    private String getTableName() {
        return "note_imgs";
    }

    private String getCodeWhereClause() {
        return "id = ?";
    }
}
