/*
 * Builds a Note from a note2 row for list queries, leaving attachments as the stored string
 * without parsing it into Attachment objects.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.dao.BaseRowMapper;
import com.elnoren.mobile.shuxiangjinghu.note.Note;

final class NoteMapper extends BaseRowMapper {
    @Override
    public Object mapRow(Cursor cursor) throws SQLiteException {
        return toNote(cursor);
    }

    public Note toNote(Cursor cursor) throws SQLiteException {
        Note mNote = new Note();
        mNote.setContent(getString(cursor, "content"));
        mNote.setTitle(getString(cursor, "title"));
        mNote.setCreateTime(getLong(cursor, "create_time"));
        mNote.setUpdateTime(getLong(cursor, "update_time"));
        mNote.setCid(getString(cursor, "local_id"));

        mNote.setNotebookCid(getString(cursor, "notebook_local_id"));
        mNote.setVersion(getInt(cursor, "version_code"));
        mNote.setEditStatus(getInt(cursor, "edit_status"));
        mNote.setTop(getInt(cursor, "stick"));
        mNote.setType(getInt(cursor, "type"));
        double sort = 0;
        // Any failure parsing the text sort column, such as a null value or "abc", leaves sort at
        // 0; "2.5" gives 2.5.
        try {
            sort = Double.parseDouble(getString(cursor, Note2Table.SORT));
        } catch (Exception ignore) {
        }
        mNote.setSort(sort);

        String attachment = getString(cursor, "attachment");
        // The literal string "null" becomes a real null. Any other value, including an empty
        // string, is kept as is.
        if (!"null".equals(attachment)) {
            mNote.setAttachments(attachment);
        }else{
            mNote.setAttachments(null);
        }
        return mNote;
    }
}
