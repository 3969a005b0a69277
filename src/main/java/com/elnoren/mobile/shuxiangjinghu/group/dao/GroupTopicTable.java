/*
 * Describes the topic draft table to the DbTable base: its name, its eight columns with their SQL
 * types, and a key made of three columns.
 */
package com.elnoren.mobile.shuxiangjinghu.group.dao;

import com.elnoren.core.db.DbTable;

/**
 * Drafts of new topics, one per user and group: the title, content, chosen images and attachments that CreateTopicActivity restores.
 */
public class GroupTopicTable extends DbTable {
    public static final String TABLE_NAME = "groupTopicDraft";
    public static final String UID = "uid";
    public static final String GROUP_ID = "groupId";
    public static final String BBS_ID = "bbsId";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String SELECT_IMG = "selectImg";
    public static final String ATTACHMENTS = "attachments";
    public static final String UPDATE_TIME = "updateTime";

    static final String[] COLUMNS = {UID, GROUP_ID, BBS_ID, TITLE, CONTENT, SELECT_IMG, ATTACHMENTS, UPDATE_TIME};
    /**
     * Each type lines up by index with COLUMNS, so a new column needs its type at the same
     * position, and updateTime is the only integer column.
     */
    static final String[] TYPES = {" text", " text", " text", " text", " text", " text", " text", " integer"};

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
        return TYPES;
    }

    @Override
    public String[] getPrimaryKeys() {
        // uid, groupId and bbsId together identify a row, so there is at most one draft for each
        // such combination.
        return new String[]{UID, GROUP_ID, BBS_ID};
    }
}
