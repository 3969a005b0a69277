/*
 * Gives the DbTable base the table name and two parallel arrays, the column names and their SQL
 * types, through its three overrides.
 */
package com.elnoren.mobile.shuxiangjinghu.mail.db;

import com.elnoren.core.dao.DbTable;

/** Schema of mail: the mails of the mailbox (time in ms as the row's key). */
public class MailTable extends DbTable {
    public static final String TABLE_NAME = "mail";
    public static final String TIME = "time";
    public static final String RECEIVERS = "receivers";
    public static final String SUBJECT = "subject";
    public static final String CONTENT = "content";
    public static final String READ = "read";

    /**
     * The two arrays pair by index, so index 4 is read with integer. Each type string starts with
     * a space, so a name followed by its type reads as a column definition, e.g. time integer.
     */
    public static final String[] COLUMNS = new String[]{TIME, RECEIVERS, SUBJECT, CONTENT, READ};
    public static final String[] COLUMN_TYPES = new String[]{" integer", " text", " text", " text", " integer"};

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
}
