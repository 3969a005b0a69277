package com.elnoren.mobile.shuxiangjinghu.search.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.dao.RowMapper;
import com.elnoren.mobile.shuxiangjinghu.database.MainDao;
import com.elnoren.mobile.shuxiangjinghu.search.SearchHistory;
import com.elnoren.mobile.shuxiangjinghu.search.db.SearchHistoryTable;

import java.util.List;

/** Reads and writes the search history table; a row is named by its search type and keyword. */
public class SearchHistoryManager extends MainDao {

    private static SearchHistoryManager instance;

    static final RowMapper<SearchHistory> MAPPER = new RowMapper<SearchHistory>() {
        @Override
        public SearchHistory mapRow(Cursor cursor) throws SQLiteException {
            SearchHistory history = new SearchHistory();
            history.setKeyword(cursor.getString(cursor.getColumnIndex(SearchHistoryTable.KEYWORD)));
            history.setCount(cursor.getInt(cursor.getColumnIndex(SearchHistoryTable.COUNT)));
            history.setUpdateTime(cursor.getLong(cursor.getColumnIndex(SearchHistoryTable.UPDATE_TIME)));
            history.setSearchType(cursor.getInt(cursor.getColumnIndex(SearchHistoryTable.SEARCH_TYPE)));
            return history;
        }
    };

    protected SearchHistoryManager(Context context) {
        super(context);
    }

    public static synchronized SearchHistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryManager(context.getApplicationContext());
        }
        return instance;
    }

    private static ContentValues toValues(SearchHistory history) {
        ContentValues values = new ContentValues();
        values.put(SearchHistoryTable.KEYWORD, history.getKeyword());
        values.put(SearchHistoryTable.COUNT, history.getCount());
        values.put(SearchHistoryTable.UPDATE_TIME, history.getUpdateTime());
        values.put(SearchHistoryTable.SEARCH_TYPE, history.getSearchType());
        return values;
    }

    public boolean insert(SearchHistory history) {
        return dbHelper.getWritableDb().insert(SearchHistoryTable.TABLE_NAME, null, toValues(history)) > 0;
    }

    public boolean update(SearchHistory history) {
        return dbHelper.getWritableDb().update(SearchHistoryTable.TABLE_NAME, toValues(history),
                SearchHistoryTable.SEARCH_TYPE + "=? and " + SearchHistoryTable.KEYWORD + "=?",
                new String[]{String.valueOf(history.getSearchType()), history.getKeyword()}) > 0;
    }

    public SearchHistory find(int searchType, String keyword) {
        Cursor cursor = dbHelper.getReadableDb().query(SearchHistoryTable.TABLE_NAME, null,
                SearchHistoryTable.SEARCH_TYPE + "=? and " + SearchHistoryTable.KEYWORD + "=?",
                new String[]{String.valueOf(searchType), keyword}, null, null, null);
        return get(cursor, MAPPER);
    }

    /** The keywords of one search type, the latest first. */
    public List<SearchHistory> queryByType(int searchType) {
        Cursor cursor = dbHelper.getReadableDb().query(SearchHistoryTable.TABLE_NAME, null,
                SearchHistoryTable.SEARCH_TYPE + "=?", new String[]{String.valueOf(searchType)},
                null, null, SearchHistoryTable.UPDATE_TIME + " desc");
        return query(cursor, MAPPER);
    }

    public List<SearchHistory> getHistoryList(int searchType) {
        return queryByType(searchType);
    }

    public List<SearchHistory> getHistories(int searchType) {
        return queryByType(searchType);
    }

    public boolean deleteByType(int searchType) {
        return dbHelper.getWritableDb().delete(SearchHistoryTable.TABLE_NAME,
                SearchHistoryTable.SEARCH_TYPE + "=?", new String[]{String.valueOf(searchType)}) > 0;
    }
}
