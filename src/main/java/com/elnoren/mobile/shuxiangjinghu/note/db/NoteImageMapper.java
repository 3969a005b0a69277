/*
 * Turns a note_imgs row into a NoteImage, reading each column by the names NoteImgsTable declares.
 * mapRow delegates to toNoteImage so the mapper fits generic row-mapping code.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.dao.BaseRowMapper;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;

final class NoteImageMapper extends BaseRowMapper {
    @Override
    public Object mapRow(Cursor cursor) throws SQLiteException {
        return toNoteImage(cursor);
    }
    public NoteImage toNoteImage(Cursor mCursor) throws SQLiteException {
        NoteImage noteImage = new NoteImage();
        // The id column fills the image's code.
        noteImage.setCode(getString(mCursor, "id"));
        noteImage.setImgUrl(getString(mCursor, "img_url"));
        noteImage.setLitimg(getString(mCursor, "litimg"));
        noteImage.setWidth(getInt(mCursor, "width"));
        noteImage.setHeight(getInt(mCursor, "height"));
        noteImage.setLitWidth(getInt(mCursor, "lit_width"));
        noteImage.setLitHeight(getInt(mCursor, "lit_height"));
        noteImage.setLocalPath(getString(mCursor, "local_path"));
        return noteImage;
    }
}
