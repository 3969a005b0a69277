package com.elnoren.mobile.shuxiangjinghu.search.db;

import com.elnoren.core.dao.DbTable;

/** Schema of search_history: one row per search type and keyword. */
public class SearchHistoryTable extends DbTable {
    public static final String TABLE_NAME = "search_history";
    public static final String KEYWORD = "keyword";
    public static final String COUNT = "count";
    public static final String UPDATE_TIME = "update_time";
    public static final String SEARCH_TYPE = "search_type";

    public static final String[] COLUMNS = new String[]{KEYWORD, COUNT, UPDATE_TIME, SEARCH_TYPE};
    public static final String[] COLUMN_TYPES = new String[]{" text", " integer", " integer", " integer"};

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
