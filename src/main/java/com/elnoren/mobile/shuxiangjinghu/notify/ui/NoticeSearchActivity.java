/*
 * Notice search screen. An empty keyword goes back to the home view. Any other keyword stacks a
 * NoticeListFragment on the back stack, given the launching extras plus "kw", so Back removes one
 * result page at a time.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.ui.SimpleSearchActivity;
import com.fanzhou.util.StringChecks;

public class NoticeSearchActivity extends SimpleSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written before super.onCreate so the extra and search type are in place during base
        // setup.
        getIntent().putExtra("isShowSearchButton", false);
        searchType = 9;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSearch(String keyword) {
        if (StringChecks.isEmpty(keyword)) {
            showHome();
        } else {
            // Never null here, because onCreate already put an extra. getExtras returns a copy, so
            // "kw" reaches only the fragment and not the intent.
            Bundle args = getIntent().getExtras();
            args.putString("kw", keyword);
            Fragment fragment = new NoticeListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_search, fragment).addToBackStack(getClass().getName()).commit();
        }
    }
}
