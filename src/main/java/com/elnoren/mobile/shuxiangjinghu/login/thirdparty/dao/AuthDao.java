/*
 * Stores third-party accounts in the auth table as a singleton bound to the application context.
 * Writes serialize the whole account to JSON and also copy uid and platform into their own
 * columns. Reads go through AuthRowMapper, and every lookup, update and delete by account matches
 * on the uid column.
 */
package com.elnoren.mobile.shuxiangjinghu.login.thirdparty.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnoren.core.dao.RowMapper;
import com.elnoren.mobile.shuxiangjinghu.database.BaseDao;
import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.ThirdPartyAccount;
import com.fanzhou.common.JsonHelper;

import java.util.List;

/**
 * 授权信息持久化类
 */
public class AuthDao extends BaseDao {

    public static final RowMapper<ThirdPartyAccount> ROW_MAPPER = new AuthRowMapper();

    public static AuthDao instance;

    /**
     * Synchronized so two threads calling it for the first time cannot create two instances;
     * keeping the application context avoids holding on to an Activity.
     */
    public static synchronized AuthDao getInstance(Context context) {
        if (instance == null) {
            instance = new AuthDao(context.getApplicationContext());
        }
        return instance;
    }

    private AuthDao(Context context) {
        super(context);
    }

    public List<ThirdPartyAccount> getAllAccounts() {
        Cursor cursor = dbHelper.getReadableDb().query(AuthTable.TABLE_NAME, null, null, null, null, null, null);
        return query(cursor, ROW_MAPPER);
    }

    public ThirdPartyAccount getByUid(String uid) {
        // Passes the cursor over rows matching the uid to the inherited get, together with
        // ROW_MAPPER.
        Cursor cursor = dbHelper.getReadableDb().query(AuthTable.TABLE_NAME, null, AuthTable.COLUMN_UID + " = ?", new String[]{uid}, null, null, null);
        return get(cursor, ROW_MAPPER);
    }

    public boolean insertAccount(ThirdPartyAccount authInfo) {
        return dbHelper.getWritableDb().insert(AuthTable.TABLE_NAME, null, toContentValues(authInfo)) > 0;
    }

    /**
     * Matches on the account's own uid, so it changes nothing and returns false when no row has
     * that uid; existsByUid can be used to choose between insert and update.
     */
    public boolean updateAccount(ThirdPartyAccount authInfo) {
        return dbHelper.getWritableDb().update(AuthTable.TABLE_NAME,
                toContentValues(authInfo),
                AuthTable.COLUMN_UID + " = ?",
                new String[]{authInfo.getUid()}) > 0;
    }

    public boolean existsByUid(String uid) {
        Cursor cursor = dbHelper.getReadableDb().query(AuthTable.TABLE_NAME, null, AuthTable.COLUMN_UID + " = ?", new String[]{uid}, null, null, null);
        return exist(cursor);
    }

    public boolean deleteByUid(String uid) {
        return dbHelper.getWritableDb().delete(AuthTable.TABLE_NAME, AuthTable.COLUMN_UID + " = ?", new String[]{uid}) > 0;
    }

    public boolean deleteAllAccounts() {
        // A null where clause targets every row; the result is true only when the returned count
        // is above zero.
        return dbHelper.getWritableDb().delete(AuthTable.TABLE_NAME, null, null) > 0;
    }

    private ContentValues toContentValues(ThirdPartyAccount authInfo) {
        ContentValues contentValues = new ContentValues();
        // uid and platform are kept both inside the JSON and in their own columns, and
        // AuthRowMapper lets the columns win when reading.
        String authInfoJson = JsonHelper.getInstance().toJson(authInfo);
        contentValues.put(AuthTable.COLUMN_UID, authInfo.getUid());
        contentValues.put(AuthTable.COLUMN_AUTH_INFO, authInfoJson);
        contentValues.put(AuthTable.COLUMN_PLATFORM, authInfo.getPlatform());

        return contentValues;
    }

}
