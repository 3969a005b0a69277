/*
 * Keeps resource type controls in the tb_res_control SQLite table behind one shared instance, one
 * row per cataid. toValues flattens a ResControl into a row and getAll rebuilds each one field by
 * field; contains, update and delete find rows by cataid. A null cataid is written and searched as
 * the empty string, so a lookup matches what was stored.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.shuxiangjinghu.database.MainDao;
import com.elnoren.mobile.shuxiangjinghu.resource.ResControl;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored resource type controls (ResControlTable), one row per cataid.
 */
public class ResControlStore extends MainDao {

    /**
     * Created lazily by getInstance, which is synchronized so two threads cannot build two stores.
     */
    private static ResControlStore instance;
    private final ResControlTable table = new ResControlTable();
    private static final String WHERE_CATA = ResControlTable.COL_CATAID + "=?";

    private ResControlStore(Context context) {
        // Keeps the application context, so the singleton does not hold on to an Activity passed
        // in.
        super(context.getApplicationContext());
    }

    public static synchronized ResControlStore getInstance(Context context) {
        if (instance == null) {
            instance = new ResControlStore(context);
        }
        return instance;
    }

    private SQLiteDatabase db() {
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        // Every read and write goes through db(), so the table object is handed to
        // TableSupport.ensure before each statement.
        TableSupport.ensure(db, table);
        return db;
    }

    private static ContentValues toValues(ResControl rc) {
        ContentValues values = new ContentValues();
        // Null becomes "" because contains, update and delete search for "" in its place; getAll
        // then returns "" rather than null for such a row.
        values.put(ResControlTable.COL_CATAID, rc.getCataid() == null ? "" : rc.getCataid());
        values.put(ResControlTable.COL_CATA_NAME, rc.getCataName());
        values.put(ResControlTable.COL_ACCOUNT_KEY, rc.getAccountKey());
        values.put(ResControlTable.COL_AVAILABLE, rc.getAvailable());
        values.put(ResControlTable.COL_LOGIN_ID, rc.getLoginId());
        values.put(ResControlTable.COL_LOGIN_URL, rc.getLoginUrl());
        values.put(ResControlTable.COL_NEED_LOGIN, rc.getNeedLogin());
        values.put(ResControlTable.COL_OTHER_CONFIG, rc.getOtherConfig());
        values.put(ResControlTable.COL_USABLE, rc.getUsable());
        return values;
    }

    public List<ResControl> getAll() {
        List<ResControl> list = new ArrayList<ResControl>();
        // No orderBy is given, so rows come back in whatever order SQLite returns them.
        Cursor c = db().query(ResControlTable.TABLE_NAME, null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                ResControl rc = new ResControl();
                rc.setCataid(c.getString(c.getColumnIndex(ResControlTable.COL_CATAID)));
                rc.setCataName(c.getString(c.getColumnIndex(ResControlTable.COL_CATA_NAME)));
                rc.setAccountKey(c.getString(c.getColumnIndex(ResControlTable.COL_ACCOUNT_KEY)));
                rc.setAvailable(c.getInt(c.getColumnIndex(ResControlTable.COL_AVAILABLE)));
                rc.setLoginId(c.getInt(c.getColumnIndex(ResControlTable.COL_LOGIN_ID)));
                rc.setLoginUrl(c.getString(c.getColumnIndex(ResControlTable.COL_LOGIN_URL)));
                rc.setNeedLogin(c.getInt(c.getColumnIndex(ResControlTable.COL_NEED_LOGIN)));
                rc.setOtherConfig(c.getString(c.getColumnIndex(ResControlTable.COL_OTHER_CONFIG)));
                rc.setUsable(c.getString(c.getColumnIndex(ResControlTable.COL_USABLE)));
                list.add(rc);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public boolean contains(String cataid) {
        Cursor c = db().rawQuery("select count(*) from " + ResControlTable.TABLE_NAME + " where " + WHERE_CATA,
                new String[] {cataid == null ? "" : cataid});
        try {
            // count(*) always yields one row, so the result is true only when at least one row has
            // this cataid.
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    public boolean insert(ResControl rc) {
        // Does not check contains first; it returns false only when SQLite's insert reports -1.
        return db().insert(ResControlTable.TABLE_NAME, null, toValues(rc)) != -1;
    }

    public boolean update(ResControl rc) {
        // Rewrites every row with the control's cataid and returns false when none matched; it
        // never inserts.
        return db().update(ResControlTable.TABLE_NAME, toValues(rc), WHERE_CATA,
                new String[] {rc.getCataid() == null ? "" : rc.getCataid()}) > 0;
    }

    public boolean delete(String cataid) {
        return db().delete(ResControlTable.TABLE_NAME, WHERE_CATA, new String[] {cataid == null ? "" : cataid}) > 0;
    }
}
