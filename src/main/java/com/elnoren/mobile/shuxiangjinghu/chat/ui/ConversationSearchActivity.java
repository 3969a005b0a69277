/*
 * Sets up the conversation search: search history is on, the search button is off, the search type
 * is 6 and instant search is on. These values are put on the intent before super.onCreate runs.
 * Each non-empty keyword builds a new ConversationListFragment and replaces the search container
 * with it.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.ui.BaseSearchActivity;
import com.fanzhou.util.StringUtils;

public class ConversationSearchActivity extends BaseSearchActivity {

    private Fragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("isShowSearchHistory", true);
        getIntent().putExtra("isShowSearchButton", false);
        searchType = 6;
        instantSearch = true;
        getIntent().putExtra("tabTag", "tabMessage");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSearch(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            showSearchHistory();
        } else {
            // getExtras returns a copy of the extras, so adding kw leaves the intent itself
            // unchanged.
            Bundle bundle = getIntent().getExtras();
            bundle.putString("kw", keyword);
            // A new fragment replaces the old one on every keyword.
            searchFragment = ConversationListFragment.newInstance(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_search, searchFragment)
                    .commit();
        }
    }
}
