/*
 * Describes a table of per-user app entries with six columns and no primary key, and rebuilds it
 * on upgrade. ALL_COLUMNS and COLUMN_TYPES are read in parallel, and the getters hand them to the
 * database layer. onUpgrade decides whether the stored table survives a schema change.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.db;

import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.database.DbTable;
import com.elnoren.core.database.DbUtils;

public class SystemAppTable extends DbTable {

	public final static String TABLE_NAME = "tb_res_system_app";

	/**
	 * 用户id
	 */
	public final static String COL_USER_ID = "user_id";

	/**
	 * 应用分类id
	 */
	public final static String COL_CATA_ID = "cata_id";
	
	public final static String COL_KEY="key";
	
	public final static String COL_CONTENT="content";
	
	/** 位于与文件夹id */
	public final static String COL_FOLDER_ID = "folder_id";

	/** 应用在文件夹中的顺序*/
	public final static String COL_RES_ORDER = "res_order";

	public static String[] ALL_COLUMNS = { COL_USER_ID,COL_CATA_ID,COL_KEY,COL_CONTENT,COL_FOLDER_ID,COL_RES_ORDER};
	/**
	 * Must stay index-aligned with ALL_COLUMNS: folder_id and res_order are integers, and the
	 * other four columns are text.
	 */
	public final static String[] COLUMN_TYPES = { " text", " text"," text"," text"," integer", " integer" };
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String[] getColumns() {
		return ALL_COLUMNS;
	}

	@Override
	public String[] getColumnTypes() {
		return COLUMN_TYPES;
	}

	@Override
	public String[] getPrimaryKeys() {
		return null;
	}

	@Override
	public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		boolean res = false;
		// An oldVersion of 50 drops and recreates the table, losing its rows, and returns true. An
		// oldVersion of 51 or later leaves the table alone and returns false.
		if (oldVersion < 51) {
			DbUtils.dropTable(db, TABLE_NAME);
			DbUtils.createTable(db, this, TABLE_NAME);
			res = true;
		}
		return res;
	}

}
