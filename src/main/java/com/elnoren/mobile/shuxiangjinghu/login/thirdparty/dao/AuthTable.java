/*
 * Describes the auth table for DbTable: its name, three columns and their SQL types, and no index
 * columns.
 */
package com.elnoren.mobile.shuxiangjinghu.login.thirdparty.dao;

import com.elnoren.core.dao.DbTable;

public class AuthTable extends DbTable {

    public static final String TABLE_NAME = "auth";

    // 账号id
    public static final String COLUMN_UID = "uid";

    // 授权信息
    public static final String COLUMN_AUTH_INFO = "authInfo";

    // 平台类型
    public static final String COLUMN_PLATFORM = "platform";

    /**
     * columnNames and columnTypes are matched by position, so a new column needs an entry at the
     * same index in both; uid and authInfo are text, and platform is integer.
     */
    private String[] columnNames = {
            COLUMN_UID,
            COLUMN_AUTH_INFO,
            COLUMN_PLATFORM,
    };

    private String[] columnTypes = {
            " text",
            " text",
            " integer",
    };

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public String[] getColumnTypes() {
        return columnTypes;
    }

    @Override
    public String[] getIndexColumns() {
        return null;
    }
}
