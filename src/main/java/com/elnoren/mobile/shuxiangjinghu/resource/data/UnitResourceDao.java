package com.elnoren.mobile.shuxiangjinghu.resource.data;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;

/**
 * The user's resources in a unit by key and cataid, as the web pages ask for them; kept by
 * ResourceDao2.
 */
public class UnitResourceDao {

    private static UnitResourceDao instance;
    private final ResourceDao2 dao;

    private UnitResourceDao(Context context) {
        dao = ResourceDao2.getInstance(context);
    }

    public static synchronized UnitResourceDao getInstance(Context context) {
        if (instance == null) {
            instance = new UnitResourceDao(context);
        }
        return instance;
    }

    public boolean exists(String userId, String unitId, String key, String cataid) {
        return dao.exists(userId, unitId, key, cataid);
    }

    public boolean delete(String userId, String unitId, String key, String cataid) {
        return dao.delete(userId, unitId, key, cataid);
    }
}
