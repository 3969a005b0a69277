/*
 * Person search screen built on BaseSearchActivity. It enables search history, hides the search
 * button and sets a page size of 10 before the base setup runs. Each non-empty keyword pushes a
 * new PersonListFragment onto the back stack.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.ui.BaseSearchActivity;
import com.fanzhou.util.StringUtil;

public class AllPersonSearchActivity extends BaseSearchActivity{
    private PersonListFragment searchFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("isShowSearchHistory", true);
        getIntent().putExtra("isShowSearchButton", false);
        pageSize = 10;
        super.onCreate(savedInstanceState);
        swipeBackLayout.setForbidSlide(true);
    }
    
    
    @Override
    protected void updateFragments(String kw) {
        // An empty keyword does not create a fragment and calls performSearch instead.
        if(StringUtil.isEmpty(kw)){
            performSearch();
        }else {
            searchFragment = new PersonListFragment();
            // The new fragment gets the activity's extras, or a fresh Bundle when there are none,
            // plus the keyword under "kw".
            Bundle args  = getIntent().getExtras(); 
            if(args == null){
                 args = new Bundle();
            }
            args.putString("kw", kw);
            searchFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_search, searchFragment).addToBackStack(getClass().getName()).commit();
        }
    }
}
