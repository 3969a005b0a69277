package com.elnoren.mobile.shuxiangjinghu.resource.data;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao;

/**
 * The user's cached resources by cataid and key, as the web pages ask for them; kept by
 * ResourceDao.
 */
public class UserResourceDao {

    private static UserResourceDao instance;
    private final ResourceDao dao;

    private UserResourceDao(Context context) {
        dao = ResourceDao.getInstance(context);
    }

    public static synchronized UserResourceDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserResourceDao(context);
        }
        return instance;
    }

    public boolean exists(String userId, String cataid, String key) {
        return dao.exists(userId, cataid, key);
    }

    public boolean delete(String userId, String cataid, String key) {
        return dao.delete(userId, cataid, key);
    }
}
