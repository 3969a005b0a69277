package com.elnoren.mobile.shuxiangjinghu.group.dao;

import com.elnoren.core.db.DbTable;

/**
 * Reply drafts of one user, keyed by the topic (or note, notice) they answer. One table per user (TABLE_NAME followed by the user id).
 */
public class GroupTopicReplyTable extends DbTable {
    public static final String TABLE_NAME = "groupTopicReply";
    public static final String DRAFT_KEY = "draftKey";
    public static final String REPLY_CONTENT = "replyContent";
    public static final String AT_TO = "atTo";
    public static final String IMAGES = "images";
    public static final String UPDATE_TIME = "updateTime";

    static final String[] COLUMNS = {DRAFT_KEY, REPLY_CONTENT, AT_TO, IMAGES, UPDATE_TIME};
    static final String[] TYPES = {" text", " text", " text", " text", " integer"};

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
        return new String[]{DRAFT_KEY};
    }

    /** The table that holds the rows of this user. */
    public static String tableFor(String uid) {
        return TABLE_NAME + (uid == null ? "" : uid.replaceAll("[^A-Za-z0-9_]", "_"));
    }
}
