/*
 * Turns the current cursor row into a PetalStandardValueItem by reading each value column by name
 * through getInt from AbstractRowMapper. PetalStandardValueDao creates one with itself as owner
 * and uses it for listByType. The columns read here are the ones its toContentValues writes.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower.standard;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.dao.AbstractRowMapper;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.PetalStandardValueItem;

class PetalStandardValueMapper extends AbstractRowMapper {
	final PetalStandardValueDao owner;

	PetalStandardValueMapper(PetalStandardValueDao owner) {
		this.owner = owner;
	}

	@Override
	public Object mapRow(Cursor cursor) throws SQLiteException {
		return toItem(cursor);
	}

	public PetalStandardValueItem toItem(Cursor cursor) throws SQLiteException {
		PetalStandardValueItem petalStandardValueItem = new PetalStandardValueItem();
		petalStandardValueItem.setFlowerType(getInt(cursor, PetalStandardTable.FLOWER_TYPE));
		petalStandardValueItem.setPetals(getInt(cursor, PetalStandardTable.PETALS));
		petalStandardValueItem.setStage(getInt(cursor, PetalStandardTable.STAGE));
		petalStandardValueItem.setSvalue(getInt(cursor, PetalStandardTable.SVALUE));
		petalStandardValueItem.setEvalue(getInt(cursor, PetalStandardTable.EVALUE));
		petalStandardValueItem.setPercentage(getInt(cursor, PetalStandardTable.PERCENTAGE));
		return petalStandardValueItem;
	}
}
