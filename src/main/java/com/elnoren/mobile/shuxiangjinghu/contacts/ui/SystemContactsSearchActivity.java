/*
 * Searches the device contacts. Each non-empty query replaces the previous SystemContactsFragment
 * with a new one, built from the intent's extras plus isFromSearch and the keywords, and an empty
 * query detaches the current one. Back either lets the shown fragment finish its selection, or
 * returns the incoming selectedItems as result 11 and closes. setCallback registers a listener
 * that is told when the search is cancelled.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.ui.SearchBaseActivity;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;

/**
 * 系统通讯录搜索界面
 */
public class SystemContactsSearchActivity extends SearchBaseActivity {
    private SystemContactsFragment systemContactsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("isShowSearchHistory", false);
        getIntent().putExtra("isShowSearchButton", false);
        // Search type 4 and the two flags are set before super.onCreate, so they are in place
        // during the base class's setup.
        searchType = 4;
        super.onCreate(savedInstanceState);

        boolean isChoiceModel    = getIntent().getBooleanExtra("choiceModel", false);
        // In choice mode the confirm button replaces the search button. Its label always shows the
        // selCount extra, so a count of 3 gives 确定(3).
        if (isChoiceModel) {
            searchButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        }

        updateConfirmText();
    }

    @Override
    protected void onSearch(String keywords) {
        if(StringUtils.isEmpty(keywords)){
            if (systemContactsFragment != null) {
                // Detach, unlike remove, keeps the fragment in the manager and in the field; the
                // next non-empty query removes it.
                getSupportFragmentManager().beginTransaction().detach(systemContactsFragment).commit();
            }
        } else {
            if (systemContactsFragment != null) {
                // Removing the earlier result first leaves only one SystemContactsFragment showing
                // in the container.
                getSupportFragmentManager().beginTransaction().remove(systemContactsFragment).commit();
            }
            systemContactsFragment = new SystemContactsFragment();
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("isFromSearch", true);
            bundle.putString("keywords", keywords);
            systemContactsFragment.setArguments(bundle);
            
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_search, systemContactsFragment).addToBackStack(getClass().getName()).commit();
        }
    }

    @Override
    public void onSearchCancel() {
        // When no callback is registered, cancelling does nothing here.
        if (callback != null) {
            callback.onSearchClose();
        }
    }

    @Override
    public void onBackPressed() {
        // When the result fragment is the one in the search container, back hands control to its
        // onSelectionDone instead of leaving the screen.
        if (systemContactsFragment != null && getSupportFragmentManager().findFragmentById(R.id.fragment_search) == systemContactsFragment) {
            systemContactsFragment.onSelectionDone();
        } else {
            // Otherwise the selectedItems list from the "args" bundle is sent back with result
            // code 11. Without an args bundle, no result is set before finishing.
            Bundle bundle = getIntent().getBundleExtra("args");
            if (bundle != null) {
                ArrayList contacts = bundle.getParcelableArrayList("selectedItems");
                Intent data = new Intent();
                data.putParcelableArrayListExtra("selectedItems", contacts);
                setResult(11, data);
            }
            finish();
        }
    }
    
    public interface SearchBackListener{
        void onSearchClose();
    }

    private SearchBackListener callback;

    private void updateConfirmText() {
        // The count falls back to 0 when selCount is absent.
        int count = getIntent().getIntExtra("selCount", 0);
        confirmButton.setText("确定(" + count + ")");
    }

    public void setCallback(SearchBackListener callback) {
        this.callback = callback;
    }
}
