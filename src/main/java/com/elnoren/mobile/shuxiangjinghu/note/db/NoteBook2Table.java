/*
 * Declares note_book2, the notebook table that note_book rows are migrated into, as column names
 * paired by index with SQL types. Its names, order and types match NoteBookTable entry for entry,
 * which lets NoteBook2MigrationTask copy rows across by name.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.dao.DbTable;

public class NoteBook2Table extends DbTable{
    public static final String TABLE_NAME = "note_book2";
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
    public static final String  STICK = "stick";
    public static final String SORT = "sort";
    public static final String CIRCLE_GROUP_IDS = "circle_groupids";
    public static final String GROUP_INFOS = "group_infos";
    public static final String LEVEL = "level";
    public static final String CREATE_TIME = "create_time";
    public static final String UPDATE_TIME = "update_time";

    /**
     * Seventeen columns, paired by position with the seventeen entries of COLUMN_TYPES.
     */
    public static final String[] COLUMNS = new String[]{ID, LOCAL_ID, PARENT_CID, NAME, INTRODUCE,  FRIENDS_GROUP_ID, CIRCLE_GROUP_IDS, GROUP_INFOS, VERSION_CODE, EDIT_STATUS, OPEN, STICK, USER_ID, SORT, LEVEL, CREATE_TIME, UPDATE_TIME};
    /**
     * The split literal " " + "text" is just " text", the type of GROUP_INFOS at position eight.
     */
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
        return false;
    }
}
