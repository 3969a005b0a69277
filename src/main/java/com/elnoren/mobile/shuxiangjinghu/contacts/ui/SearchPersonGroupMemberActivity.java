/*
 * Runs the search screen for person-group members. It presets the base search activity's extras
 * and search type before super.onCreate. On each non-empty query it adds a FriendsListFragment
 * that carries the intent's extras plus the keyword under "kw".
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.search.ui.SearchBaseActivity;
import com.fanzhou.util.StringUtils;

public class SearchPersonGroupMemberActivity extends SearchBaseActivity {
    private int selectionType = -1;
    private boolean choiceMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These extras and searchType 11 are set before super.onCreate, so they are in place when
        // the base class's onCreate runs.
        getIntent().putExtra("isShowSearchHistory", true);
        getIntent().putExtra("isShowSearchButton",false);
        searchType= 11;
        super.onCreate(savedInstanceState);
        swipeBackLayout.setForbidSlide(true);
        // selectionType falls back to -1 when ExtraKeys.EXTRA_FROM is absent; here it is only
        // stored.
        selectionType = getIntent().getIntExtra(ExtraKeys.EXTRA_FROM, -1);
        choiceMode = getIntent().getBooleanExtra("choiceModel", false);
        if (choiceMode) {
            searchButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSearch(String keywords) {

        // Starts from the intent's extras so the list fragment gets the same options, or from an
        // empty bundle when the intent has none.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }

        // An empty keyword shows the search history instead of a result list.
        if(StringUtils.isEmpty(keywords)){
            showHistory();
        }else{
            FriendsListFragment searchFragment = new FriendsListFragment();
            bundle.putString("kw", keywords);
            searchFragment.setArguments(bundle);
            // Each search adds a new fragment on the back stack, so pressing back steps out of the
            // latest results first.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_search, searchFragment).addToBackStack(getClass().getName()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
