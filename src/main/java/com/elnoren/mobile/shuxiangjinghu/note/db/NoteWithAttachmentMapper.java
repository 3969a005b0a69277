/*
 * Builds a Note from a note2 row like NoteMapper does, and also parses the stored attachment JSON
 * into Attachment objects. NoteDao.getNote uses it for single-note reads.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.elnoren.core.dao.BaseRowMapper;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.note.Note;

final class NoteWithAttachmentMapper extends BaseRowMapper {
    @Override
    public Object mapRow(Cursor cursor) throws SQLiteException {
        return toNoteWithAttachment(cursor);
    }

    public Note toNoteWithAttachment(Cursor cursor) throws SQLiteException {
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
        try {
            // A null or non-numeric sort value falls back to 0.
            sort = Double.parseDouble(getString(cursor, Note2Table.SORT));
        } catch (Exception ignore) {
        }
        mNote.setSort(sort);

        String attachment = getString(cursor, "attachment");
        // Unlike NoteMapper, the literal "null" is skipped here rather than set to null, so the
        // Note keeps its default.
        if (!"null".equals(attachment)) {
            mNote.setAttachments(attachment);
        }
        // Parsing runs only on a non-empty value that is not "null", so getAttachmentsFromJson is
        // never given an empty string.
        if (!TextUtils.isEmpty(attachment) &&!"null".equals(attachment)) {
                mNote.setAttachment(Attachment.getAttachmentsFromJson(attachment));
              }
        return mNote;
    }
}
