/*
 * Stores and reads petal standard values, one row per combination of flower type, petal count and
 * stage. save checks for that key with exists and then updates the matching row or inserts a new
 * one. update uses the same three-column where clause as exists, so the two must change together.
 * Rows go in through toContentValues and come out through the shared row mapper in listByType.
 * Writes are synchronized on the single instance.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower.standard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnoren.core.dao.RowMapper;
import com.elnoren.mobile.shuxiangjinghu.database.BaseDao;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.PetalStandardValueItem;

import java.util.List;

/**
 * 小红花标准值dao
 */
public class PetalStandardValueDao extends BaseDao {

	private static PetalStandardValueDao instance;
	
	private final RowMapper<PetalStandardValueItem> rowMapper = new PetalStandardValueMapper(this);

	private PetalStandardValueDao(Context context) {
		super(context);
	}

	/**
	 * Created on first use; the context passed on that first call is the one kept, and later
	 * contexts are ignored.
	 */
	public static PetalStandardValueDao getInstance(Context context) {
		if (instance == null) {
			synchronized (PetalStandardValueDao.class) {
				if (instance == null) {
					instance = new PetalStandardValueDao(context);
				}
			}
		}
		return instance;
	}

	/**
	 * exists and the chosen write run under the same instance lock, so two concurrent saves of one
	 * key cannot both insert; the nested synchronized calls are reentrant.
	 */
	public synchronized boolean save(PetalStandardValueItem item) {
		return exists(item) ? update(item) : insert(item);
	}

	public boolean exists(PetalStandardValueItem item) {
        Cursor cursor = dbHelper.openReadableDb().query(
                PetalStandardTable.TABLE, null,
                PetalStandardTable.FLOWER_TYPE + " = ? and "
                        + PetalStandardTable.PETALS + " = ? and "
                        + PetalStandardTable.STAGE + " = ?",
                new String[]{"" + item.getFlowerType(), "" + item.getPetals(), "" + item.getStage()},
                null, null, null);
        return exist(cursor);
    }
	
	public boolean hasRecords() {
		Cursor cursor = dbHelper.openReadableDb().query(
				PetalStandardTable.TABLE, null, null, null, null, null, null);
		return exist(cursor);
	}
	
    public boolean existsForTypes(int type0, int type1) {
        Cursor cursor = dbHelper.openReadableDb().query(
                PetalStandardTable.TABLE, null,
                PetalStandardTable.FLOWER_TYPE + " = " + type0 + " or "
                        + PetalStandardTable.FLOWER_TYPE + " = " + type1,
                null, null, null, null);
        return exist(cursor);
    }

    public synchronized boolean insert(PetalStandardValueItem item) {
        long rowId = dbHelper.openWritableDb().insert(
                PetalStandardTable.TABLE, null, toContentValues(item));
        // SQLiteDatabase.insert returns -1 when the row cannot be written, which yields false
        // here.
        return rowId > 0L;
    }

    public synchronized boolean update(PetalStandardValueItem item) {
        int row = dbHelper.openWritableDb().update(
                PetalStandardTable.TABLE, toContentValues(item),
                PetalStandardTable.FLOWER_TYPE + " = ? and "
                        + PetalStandardTable.PETALS + " = ? and "
                        + PetalStandardTable.STAGE + " = ?",
                new String[]{"" + item.getFlowerType(), "" + item.getPetals(), "" + item.getStage()});
        // False when no row has this flower type, petal count and stage, so update alone never
        // creates a row; save covers that case.
        return row > 0;
    }

    public List<PetalStandardValueItem> listByType(int flowerType) {
        Cursor cursor = dbHelper.openReadableDb().query(
                PetalStandardTable.TABLE, null,
                PetalStandardTable.FLOWER_TYPE + " = ? ",
                new String[]{"" + flowerType}, null, null,
                PetalStandardTable.PETALS + ", " + PetalStandardTable.STAGE);
        return query(cursor, rowMapper);
    }
    
    /**
     * Takes the type as text and binds it as the selection argument; false when no row of that
     * type was removed.
     */
    public synchronized boolean deleteByType(String flowerType) {
        int count = dbHelper.openWritableDb().delete(
        		PetalStandardTable.TABLE,
                PetalStandardTable.FLOWER_TYPE + " = ? ",
                new String[]{flowerType});
        return count > 0;
    }

    public synchronized boolean deleteAll() {
        int count = dbHelper.openWritableDb().delete(
        		PetalStandardTable.TABLE, null, null);
        return count > 0;
    }
    
	/**
	 * Builds the values written on both insert and update; the key columns are included, so an
	 * update rewrites them with the same values it matched on.
	 */
	private ContentValues toContentValues(PetalStandardValueItem item) {
        ContentValues cv = new ContentValues();
        cv.put(PetalStandardTable.PETALS, item.getPetals());
        cv.put(PetalStandardTable.STAGE, item.getStage());
        cv.put(PetalStandardTable.FLOWER_TYPE, item.getFlowerType());
        cv.put(PetalStandardTable.SVALUE, item.getSvalue());
        cv.put(PetalStandardTable.EVALUE, item.getEvalue());
        cv.put(PetalStandardTable.PERCENTAGE, item.getPercentage());
        return cv;
    }
}
