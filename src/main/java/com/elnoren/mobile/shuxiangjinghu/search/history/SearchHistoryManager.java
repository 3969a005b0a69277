package com.elnoren.mobile.shuxiangjinghu.search.history;

import android.content.Context;

/** The search history table (see {@link com.elnoren.mobile.shuxiangjinghu.search.dao.SearchHistoryManager}). */
public class SearchHistoryManager extends com.elnoren.mobile.shuxiangjinghu.search.dao.SearchHistoryManager {

    private static SearchHistoryManager instance;

    private SearchHistoryManager(Context context) {
        super(context);
    }

    public static synchronized SearchHistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryManager(context.getApplicationContext());
        }
        return instance;
    }
}
