/*
 * Turns one auth row back into a ThirdPartyAccount: the JSON column supplies the fields, then uid
 * and platform are overwritten from their own columns.
 */
package com.elnoren.mobile.shuxiangjinghu.login.thirdparty.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.dao.BaseRowMapper;
import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.ThirdPartyAccount;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.StringUtils;

final class AuthRowMapper extends BaseRowMapper<ThirdPartyAccount> {

    @Override
    public ThirdPartyAccount mapRow(Cursor cursor) throws SQLiteException {
        return readAccount(cursor);
    }

    /**
     * A blank JSON column or a null parse result yields an empty account instead of null. For
     * example, JSON holding platform 2 in a row whose platform column is 1 comes back as platform
     * 1.
     */
    public ThirdPartyAccount readAccount(Cursor cursor) throws SQLiteException {
        ThirdPartyAccount authInfo = null;
        String authInfoJson = getString(cursor, AuthTable.COLUMN_AUTH_INFO);
        if (!StringUtils.isEmpty(authInfoJson)) {
            authInfo = JsonHelper.getInstance().fromJson(authInfoJson, ThirdPartyAccount.class);
        }
        if (authInfo == null) {
            authInfo = new ThirdPartyAccount();
        }

        authInfo.setUid(getString(cursor, AuthTable.COLUMN_UID));
        authInfo.setPlatform(getInt(cursor, AuthTable.COLUMN_PLATFORM));
        return authInfo;
    }

}
