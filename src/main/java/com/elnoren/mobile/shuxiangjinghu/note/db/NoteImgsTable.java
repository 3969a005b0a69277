/*
 * Declares the note_imgs table, which holds image URLs, sizes and a local path per row.
 * NoteImageMapper reads these rows back.
 */
package com.elnoren.mobile.shuxiangjinghu.note.db;

import com.elnoren.core.dao.DbTable;

public class NoteImgsTable extends DbTable {
    public static final String TABLE_NAME = "note_imgs";
    public static final String ID = "id";
    public static final String IMG_URL = "img_url";
    public static final String LITIMG = "litimg";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String LIT_HEIGHT = "lit_height";
    /**
     * LIT_HEIGHT comes before LIT_WIDTH in COLUMNS; both types are integer, so the positional
     * pairing still holds.
     */
    public static final String LIT_WIDTH = "lit_width";
    public static final String LOCAL_PATH = "local_path";

    /**
     * Eight columns paired by position with eight types. id is text here, unlike the integer id of
     * note2.
     */
    public static final String[] COLUMNS = new String[]{ID, IMG_URL, LITIMG,WIDTH,HEIGHT,LIT_HEIGHT,LIT_WIDTH,LOCAL_PATH};
    public static final String[] COLUMN_TYPES = new String[]{" text", " text", " text", " integer", " integer", " integer", " integer"
            , " text"};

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



}
