package com.elnoren.mobile.shuxiangjinghu.search.dao;

import android.content.Context;

/** The search history table (see {@link com.elnoren.mobile.shuxiangjinghu.search.dao.SearchHistoryManager}). */
public class SearchHistoryDao extends com.elnoren.mobile.shuxiangjinghu.search.dao.SearchHistoryManager {

    private static SearchHistoryDao instance;

    private SearchHistoryDao(Context context) {
        super(context);
    }

    public static synchronized SearchHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryDao(context.getApplicationContext());
        }
        return instance;
    }
}
