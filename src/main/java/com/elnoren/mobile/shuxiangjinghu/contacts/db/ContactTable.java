/*
 * Declares the contact person table to the DbTable base: its name, its 18 column names, their SQL
 * types, and an index on puid. dao.ContactManager maps every column both ways, so a change here
 * must be matched in its MAPPER and toValues.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.db;

import com.elnoren.core.db.DbTable;

/**
 * Schema of the contact persons of the user's unit (the persons the contact sync stores), one row
 * per uid.
 */
public class ContactTable extends DbTable {
    public static final String TABLE_NAME = "contacts_person";

    public static final String COL_UID = "uid";
    public static final String COL_PUID = "puid";
    public static final String COL_NAME = "name";
    public static final String COL_NICK = "nick";
    public static final String COL_PIC = "pic";
    public static final String COL_PHONE = "phone";
    public static final String COL_EMAIL = "email";
    public static final String COL_SCHOOLNAME = "schoolname";
    public static final String COL_FULLPINYIN = "fullpinyin";
    public static final String COL_SIMPLEPINYIN = "simplepinyin";
    public static final String COL_DEPT = "dept";
    public static final String COL_DXFID = "dxfid";
    public static final String COL_RIGHTS = "rights";
    public static final String COL_TYPE = "type";
    public static final String COL_STATUS = "status";
    public static final String COL_CATA = "cata";
    public static final String COL_TOPSIGN = "topsign";
    public static final String COL_INSERT_TIME = "insert_time";

    /**
     * COLUMNS and COLUMN_TYPES are parallel arrays of 18 entries. uid is the text primary key, the
     * next twelve columns are text, and type, status, cata, topsign and insert_time are integers.
     */
    public static final String[] COLUMNS = new String[]{COL_UID, COL_PUID, COL_NAME, COL_NICK, COL_PIC,
            COL_PHONE, COL_EMAIL, COL_SCHOOLNAME, COL_FULLPINYIN, COL_SIMPLEPINYIN, COL_DEPT,
            COL_DXFID, COL_RIGHTS, COL_TYPE, COL_STATUS, COL_CATA, COL_TOPSIGN, COL_INSERT_TIME};
    public static final String[] COLUMN_TYPES = new String[]{" text primary key", " text", " text", " text",
            " text", " text", " text", " text", " text", " text", " text", " text", " text",
            " integer", " integer", " integer", " integer", " integer"};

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
    public String[] getIndexes() {
        // puid gets an index, not a unique key, which speeds up getContactByPuid.
        return new String[]{COL_PUID};
    }
}
