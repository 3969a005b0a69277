/*
 * Builds a NoteBook from one note_book2 row by column name, including the derived subFolderCount
 * that the subquery in getSubNoteBooks and searchNoteBooks selects.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.dao.AbstractRowMapper;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

final class NoteBookRowMapper extends AbstractRowMapper {

    @Override
    public Object mapRow(Cursor cursor) throws SQLiteException {
        return toNoteBook(cursor);
    }

    public NoteBook toNoteBook(Cursor cursor) throws SQLiteException {
        NoteBook noteBook = new NoteBook();
        noteBook.setCid(getString(cursor, "local_id"));
        noteBook.setName(getString(cursor, "name"));
        noteBook.setIntroduce(getString(cursor, "introduce"));
        noteBook.setVersion(getInt(cursor, "version_code"));
        noteBook.setEditStatus(getInt(cursor, "edit_status"));
        noteBook.setOpenedState(getInt(cursor, "open"));
        noteBook.setTop(getInt(cursor, "stick"));
        noteBook.setFriendsGroupIds(getString(cursor, "friends_groupid"));
        noteBook.setCircleGroupIds(getString(cursor, "circle_groupids"));
        noteBook.setGroupInfos(getString(cursor, "group_infos"));
        noteBook.setPcid(getString(cursor, "p_cid"));
        // sort is stored as text. A null or unparsable value throws inside parseDouble, is
        // printed, and leaves 0.
        double sort = 0;
        try {
            sort = Double.parseDouble(getString(cursor, "sort"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        noteBook.setSort(sort);
        noteBook.setLevel(getInt(cursor, "level"));
        // Any level below 1, including 0, is raised to 1, so callers always see at least 1.
        if (noteBook.getLevel() < 1) {
            noteBook.setLevel(1);
        }
        noteBook.setSubNoteBookCount(getInt(cursor, "subFolderCount"));

        noteBook.setCreateTime(getLong(cursor, "create_time"));
        noteBook.setUpdateTime(getLong(cursor, "update_time"));
        return noteBook;
    }

}
