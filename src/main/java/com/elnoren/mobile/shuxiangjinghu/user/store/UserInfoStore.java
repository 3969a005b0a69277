package com.elnoren.mobile.shuxiangjinghu.user.store;

import android.content.Context;

/** The user table of the main database under this package's name; see the data package's store. */
public class UserInfoStore extends com.elnoren.mobile.shuxiangjinghu.user.data.UserInfoStore {

    private static UserInfoStore instance;

    private UserInfoStore(Context context) {
        super(context);
    }

    public static synchronized UserInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoStore(context);
        }
        return instance;
    }
}
