/*
 * Describes the SQLite table of petal standard values for the shared DbTable base: its name, its
 * data columns and their SQL types, all read through the getters. PetalStandardValueDao writes and
 * queries rows by these same constants, and PetalStandardValueMapper reads them back by name.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower.standard;

import com.elnoren.core.dao.DbTable;

public class PetalStandardTable  extends DbTable {
	public static final String TABLE = "flowerstandanrdvalue";
	public static final String ID = "id";
	public static final String PETALS = "petals";
	public static final String STAGE = "stage";
	public static final String FLOWER_TYPE = "ftype";
	public static final String SVALUE = "svalue";
	public static final String EVALUE = "evalue";
	public static final String PETALS_IMG = "petalsImg";
	public static final String PERCENTAGE = "PERCENTAGE";

	/**
	 * COLUMNS and COLUMN_TYPES are paired by index, so a column added to one needs its type at the
	 * same position in the other.
	 */
	public static String[] COLUMNS = new String[] {PETALS, STAGE, FLOWER_TYPE,
		SVALUE, EVALUE, PERCENTAGE, PETALS_IMG };

	public static final String[] COLUMN_TYPES = new String[] { " integer",
		" integer", " integer", " integer", " integer", " integer",
		" text"
	};
	@Override
	public String getTableName() {
		return TABLE;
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
	public String[] getIndexSql() {
		// Returns null, so no index statements are supplied for this table.
		return null;
	}
}
