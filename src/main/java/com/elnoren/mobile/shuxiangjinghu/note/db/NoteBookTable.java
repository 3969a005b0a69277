/*
 * Declares the older note_book table and, through onUpgrade, decides what happens to its rows when
 * the database version rises. Below 25 the table is dropped and recreated empty. Later versions
 * keep their rows, may have open and friends_groupid reset, and below 65 hand every row to
 * note_book2 through NoteBook2MigrationTask, leaving note_book empty.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.dao.DbTable;
import com.elnoren.core.dao.DbUtils;

public class NoteBookTable extends DbTable{
    public static final String TABLE_NAME = "note_book";
    public static final String ID = "id";
    public static final String LOCAL_ID = "local_id";
    public static final String PARENT_CID = "p_cid";
    public static final String USER_ID = "user_id";
    public static final String NAME = "name";
    public static final String INTRODUCE = "introduce";
    public static final String VERSION_CODE = "version_code";
    public static final String EDIT_STATUS = "edit_status";
    public static final String OPEN = "open";
    public static final String FRIENDS_GROUP_ID = "friends_groupid";
    public static final String STICK = "stick";
    public static final String SORT = "sort";
    public static final String CIRCLE_GROUP_IDS = "circle_groupids";
    public static final String GROUP_INFOS = "group_infos";
    public static final String LEVEL = "level";
    public static final String CREATE_TIME = "create_time";
    public static final String UPDATE_TIME = "update_time";

    /**
     * Same order and types as NoteBook2Table.COLUMNS, which the migration copy depends on.
     */
    public static final String[] COLUMNS = new String[]{ID, LOCAL_ID, PARENT_CID, NAME, INTRODUCE, FRIENDS_GROUP_ID, CIRCLE_GROUP_IDS, GROUP_INFOS, VERSION_CODE, EDIT_STATUS, OPEN, STICK, USER_ID, SORT, LEVEL, CREATE_TIME, UPDATE_TIME};
    public static final String[] COLUMN_TYPES = new String[]{" integer", " text", " text", " text", " text", " text", " text", " "
            + "text", " integer", " integer", " integer", " integer", " text", " text", " integer", " integer", " integer"};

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
        // Below 25 the rows are discarded rather than migrated.
        if (oldVersion < 25) {
            DbUtils.dropTable(db, getTableName());
            DbUtils.createTable(db, this, getTableName());
            result=true;
        }else{
            // Only old versions 39, 40 and 41 match.
            if (oldVersion>38&&oldVersion<42){
                ContentValues cv=new ContentValues();
                cv.put(OPEN,0);
                cv.put(FRIENDS_GROUP_ID,"");
                // SQLite column names are case-insensitive, so FRIENDS_GROUPID matches
                // friends_groupid; rows where it is NULL keep their open value.
                db.update(TABLE_NAME,cv,"FRIENDS_GROUPID is not null",null);
            }

            // Both blocks can run in one upgrade. From 40, the reset comes first, then the copy
            // runs before onUpgrade returns.
            if (oldVersion < 65) {
                new NoteBook2MigrationTask(this,db).run();
            }
        }
        return result;
    }
}
