package com.elnoren.mobile.shuxiangjinghu.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.ui.SearchBaseActivity;

/**
 * A search screen that shows one fragment (createFragment) and hands it every change of the
 * keyword (onQueryChanged) as it is typed.
 */
public class SearchFragmentActivity extends SearchBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("isShowSearchHistory", false);
        instantSearch = true;
        super.onCreate(savedInstanceState);
        Fragment fragment = createFragment();
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_search, fragment).commitAllowingStateLoss();
        }
    }

    protected Fragment createFragment() {
        return null;
    }

    @Override
    protected void onSearch(String text) {
        onQueryChanged(text);
    }

    protected void onQueryChanged(String newText) {
    }
}
