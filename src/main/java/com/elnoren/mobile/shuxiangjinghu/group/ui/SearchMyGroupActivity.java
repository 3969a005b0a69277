/*
 * Group search screen: each search adds a GroupSearchFragment for the word to the search container
 * and the back stack. saveKeyword keeps the history as one newline-separated string in
 * preferences.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.ui.BaseSearchActivity;

/**
 * Searches the user's groups; each search word is kept in the search history.
 */
public class SearchMyGroupActivity extends BaseSearchActivity {
    private static final int MAX_HISTORY = 10;

    @Override
    protected void onSearch(String text) {
        Bundle args = new Bundle();
        args.putString("kw", text);
        GroupSearchFragment fragment = new GroupSearchFragment();
        fragment.setArguments(args);
        // Each search stacks a new fragment, and Back pops to the previous one.
        // commitAllowingStateLoss lets the commit run even after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_search, fragment)
                .addToBackStack(getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Newest first, without repeats, at most ten words. */
    void saveKeyword(String keyword) {
        if (keyword == null || keyword.trim().length() == 0) {
            return;
        }
        SharedPreferences sp = getSharedPreferences("group_search_history", Context.MODE_PRIVATE);
        // An empty history splits into a single "", which the length check skips.
        String[] old = sp.getString("history", "").split("\n");
        StringBuilder sb = new StringBuilder(keyword.trim());
        int count = 1;
        for (String word : old) {
            // Example: stored "a\nb" and keyword " b " give "b\na". The trimmed word moves to the
            // front and its old copy is dropped.
            if (word.length() > 0 && !word.equals(keyword.trim()) && count < MAX_HISTORY) {
                sb.append('\n').append(word);
                count++;
            }
        }
        sp.edit().putString("history", sb.toString()).apply();
    }
}
