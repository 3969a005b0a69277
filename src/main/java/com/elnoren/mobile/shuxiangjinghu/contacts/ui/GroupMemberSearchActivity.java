/*
 * Searches group members by keyword. Each non-empty keyword adds a GroupMemberListFragment, built
 * from the launch extras plus kw, over fragment_search and onto the back stack. With choiceModel
 * set, the right view gives way to a confirm button labelled with the incoming selCount. Back
 * always sets a result carrying the launch intent before the base class handles the key.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.base.SearchBaseActivity;
import com.fanzhou.util.StringUtils;

public class GroupMemberSearchActivity extends SearchBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class finds them on the intent and in searchType.
        getIntent().putExtra("isShowSearchHistory", false);
        getIntent().putExtra("isShowSearchButton", false);
        searchType = 12;
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("choiceModel", false)) {
            rightView.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            refreshConfirmButton();
        }
    }

    /**
     * selCount defaults to 0, so the label reads 确定(0) when no count was passed.
     */
    private void refreshConfirmButton() {
        int selCount = getIntent().getIntExtra("selCount", 0);
        confirmButton.setText("确定(" + selCount + ")");
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    @Override
    protected void search(String key) {
        if (StringUtils.isEmpty(key)) {
            clearSearchResult();
        } else {
            Bundle bundle = getIntent().getExtras();
            bundle.putString("kw", key);
            Fragment searchResultFragment = new GroupMemberListFragment();
            searchResultFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_search, searchResultFragment).addToBackStack(getClass().getName()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set first, so it is in place if super finishes the activity. It carries
        // the starting intent under RESULT_SELECTION.
        setResult(GroupMemberListFragment.RESULT_SELECTION, getIntent());
        super.onBackPressed();
    }
}
