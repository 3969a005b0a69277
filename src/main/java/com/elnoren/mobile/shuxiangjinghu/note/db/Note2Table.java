/*
 * Defines the note2 table that NoteDao reads and writes. It is given as parallel arrays of column
 * names and SQL types, exposed through the DbTable getters. Rows from the older note table are
 * copied in by NoteMigrationTask, which relies on this column list.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.dao.DbTable;

public class Note2Table  extends DbTable {
    public static final String TABLE_NAME = "note2";
    public static final String ID = "id";
    public static final String LOCAL_ID = "local_id";
    public static final String USER_ID = "user_id";
    public static final String NOTEBOOK_LOCAL_ID = "notebook_local_id";
    public static final String CONTENT = "content";
    public static final String CREATE_TIME = "create_time";
    public static final String TITLE = "title";
    public static final String VERSION_CODE = "version_code";
    public static final String STICK = "stick";
    public static final String TYPE = "type";
    public static final String EDIT_STATUS = "edit_status";
    public static final String UPDATE_TIME = "update_time";
    public static final String QUOTE_INFO = "quoteInfo";
    public static final String TRANS_INFO = "transInfo";
    public static final String ATTACHMENT = "attachment";
    public static final String SORT = "sort";

    /**
     * Same names in the same order as NoteTable.COLUMNS. LOCAL_ID holds the note's cid, which
     * NoteDao uses as the key for single-note reads, updates and deletes.
     */
    public static final String[] COLUMNS = new String[]{ID, TITLE, LOCAL_ID, NOTEBOOK_LOCAL_ID, CONTENT, VERSION_CODE, EDIT_STATUS, STICK, TYPE, USER_ID, CREATE_TIME, UPDATE_TIME, QUOTE_INFO, TRANS_INFO, ATTACHMENT, SORT};
    /**
     * SORT is declared text. NoteDao writes it as getSort() + "", and both mappers read it back
     * with Double.parseDouble.
     */
    public static final String[] COLUMN_TYPES = new String[]{" integer", " text", " text", " text", " text", " integer", " integer", " integer", " integer", " text", " integer", " integer", " text", " text", " text", " text"};

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getColumns() {
        return COLUMNS;
    }

    @Override
    public String[] getColumnTypes() {
        return COLUMN_TYPES;
    }

    @Override
    public String[] getExtraStatements() {
        return null;
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        return false;
    }
}
