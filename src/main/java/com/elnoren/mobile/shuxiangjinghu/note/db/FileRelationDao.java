/*
 * Keeps the file_relation table, which links a remote url, a local path and the crc value stored
 * in object_id, so a file can be found by any of them. One shared instance is built on the
 * application context. Single-row reads go through the base class's get with FILE_RELATION_MAPPER.
 * Each write builds its values with toContentValues and reports success as at least one row
 * changed.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.dao.RowMapper;
import com.elnoren.mobile.shuxiangjinghu.note.bean.FileRelation;

public class FileRelationDao extends com.elnoren.mobile.shuxiangjinghu.database.FileDao {

    private static FileRelationDao instance;
    public static final RowMapper<FileRelation> FILE_RELATION_MAPPER = new FileRelationRowMapper();

    private FileRelationDao(Context context) {
        super(context);
    }

    public static synchronized FileRelationDao getInstance(Context context) {
        if (instance == null) {
            instance = new FileRelationDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns null when no row has this url. If several match, only the first row's path is used.
     * The cursor is closed here because it is read directly, not through the mapper.
     */
    public String getLocalPathByUrl(String url) {
        String localPath = null;
        SQLiteDatabase db = dbHelper.getReadableDb();
        Cursor cursor = db.query("file_relation", new String[] {"local_path"}, "url=?", new String[] {url}, null, null, null);
        if (cursor.moveToNext()) {
            localPath = cursor.getString(0);
        }
        cursor.close();
        return localPath;
    }

    public FileRelation findByLocalPath(String localPath) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        // One FileRelation or whatever get yields for no match; the row is converted by
        // FileRelationRowMapper.
        return get(db.query("file_relation", null, "local_path=?", new String[] {localPath}, null, null, null), FILE_RELATION_MAPPER);
    }

    /**
     * object_id 保存的是文件的 crc 值
     * 
     * @param objectId
     */
    public FileRelation findByObjectId(String objectId) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        return get(db.query("file_relation", null, "object_id=?", new String[] {objectId}, null, null, null), FILE_RELATION_MAPPER);
    }
    
    public boolean deleteByLocalPath(String localPath) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        // Every row with this path is removed; true if there was at least one.
        int affectedRows = db.delete("file_relation", "local_path=?", new String[] {localPath});
        return affectedRows > 0;
    }

    public boolean insert(FileRelation fileRelation) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        long result = db.insert("file_relation", null, toContentValues(fileRelation));
        // SQLiteDatabase.insert returns -1 on failure, so only a real row id counts as success.
        return result > 0;
    }

    public boolean updateByLocalPath(FileRelation fileRelation) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        // Rewrites all three columns, including local_path with the value it is matched on.
        int affectedRows = db.update("file_relation", toContentValues(fileRelation), "local_path=?", 
                new String[] {fileRelation.getLocalPath()});
        return affectedRows > 0;
    }

    /**
     * object_id 保存的是文件的 crc 值
     * 
     * @param fileRelation
     */
    public boolean updateByObjectId(FileRelation fileRelation) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        int affectedRows = db.update("file_relation", toContentValues(fileRelation), "object_id=?",
                new String[] {fileRelation.getCrc()});
        return affectedRows > 0;
    }

    private ContentValues toContentValues(FileRelation fileRelation) {
        ContentValues values = new ContentValues();
        values.put("url", fileRelation.getUrl());
        values.put("local_path", fileRelation.getLocalPath());
        values.put("object_id", fileRelation.getCrc());
        return values;
    }

}
