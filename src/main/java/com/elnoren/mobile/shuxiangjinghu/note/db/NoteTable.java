/*
 * Declares the legacy note table and decides what becomes of its rows on a version upgrade. Below
 * 25 the table is dropped and recreated empty; from 65 on nothing happens.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.dao.DbTable;
import com.elnoren.core.dao.DbUtils;

public class NoteTable extends DbTable {
    public static final String TABLE_NAME = "note";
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
    public static final String  SORT = "sort";

    /**
     * Same order as Note2Table.COLUMNS, and COLUMN_TYPES below matches Note2Table's entry for
     * entry, so rows copy across by name.
     */
    public static final String[] COLUMNS = new String[]{ID, TITLE, LOCAL_ID, NOTEBOOK_LOCAL_ID, CONTENT, VERSION_CODE, EDIT_STATUS, STICK, TYPE, USER_ID, CREATE_TIME, UPDATE_TIME, QUOTE_INFO, TRANS_INFO, ATTACHMENT,SORT};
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
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        boolean result=false;
        if (oldVersion < 25) {
            DbUtils.dropTable(db, getTableName());
            DbUtils.createTable(db, this, getTableName());
            result=true;
        }else{
            // From 25 to 64, rows move to note2 before onUpgrade returns.
            if (oldVersion < 65) {
                new NoteMigrationTask(this,db).run();
            }
        }
        return result;
    }
}
