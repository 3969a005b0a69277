/*
 * Builds a FileRelation from one file_relation row, passing the url, local_path and object_id
 * column names to the base helpers, with object_id going into the crc field.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.dao.AbstractRowMapper;
import com.elnoren.mobile.shuxiangjinghu.note.bean.FileRelation;

final class FileRelationRowMapper extends AbstractRowMapper {

    @Override
    public Object mapRow(Cursor cursor) throws SQLiteException {
        // Delegates so that the generic RowMapper path and typed callers share one conversion.
        return toFileRelation(cursor);
    }

    public FileRelation toFileRelation(Cursor cursor) throws SQLiteException {
        FileRelation fileRelation = new FileRelation();
        fileRelation.setUrl(getString(cursor, "url"));
        fileRelation.setLocalPath(getString(cursor, "local_path"));
        fileRelation.setCrc(getString(cursor, "object_id"));
        return fileRelation;
    }

}
