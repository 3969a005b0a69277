/*
 * Searches people by keyword and shows the matches in a PersonListFragment stacked over the search
 * screen. The launch extras are forwarded so the selection state and mode carry into the results.
 * In choice mode the title's right view gives way to a confirm button labelled with the incoming
 * selCount, which getButton exposes through ButtonSource. Back lets the top result fragment hand
 * over its selection; otherwise it returns the selections the screen was started with.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ButtonSource;
import com.elnoren.mobile.shuxiangjinghu.search.base.SearchBaseActivity;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;

public class ContactPersonSearchActivity extends SearchBaseActivity implements ButtonSource {
    private PersonListFragment searchFragment;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These extras and searchType are put in place before super.onCreate runs.
        getIntent().putExtra("isShowSearchHistory", true);
        getIntent().putExtra("isShowSearchButton", false);
        searchType = 4;
        keyword = getIntent().getStringExtra("key");
        // The keyboard opens for an empty search and stays hidden when a keyword was passed in,
        // since that keyword is searched immediately below.
        if (StringUtils.isEmpty(keyword)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        super.onCreate(savedInstanceState);
        swipeLayout.setForbidSlide(true);
        extras = getIntent().getExtras();
        if (extras != null) {
            String fromTag = extras.getString("from");
            int fromSrc = extras.getInt(ExtraKeys.EXTRA_FROM);
            boolean choiceModel = extras.getBoolean("choiceModel");
            // Choice mode is entered for the addGroupMember tag, for source type 4, or when
            // choiceModel is true. Otherwise the right view and confirm button keep the state the
            // base class gave them.
            if ("addGroupMember".equals(fromTag)
                    || (fromSrc == ExtraKeys.SOURCE_TYPE_4)
                    || choiceModel) {
                rightView.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
            }
            refreshConfirmButton();

            // A passed keyword is only used when extras exist. It is trimmed, shown with the
            // cursor at its end and searched at once.
            if (!StringUtils.isEmpty(keyword)) {
                keyword = keyword.trim();
                searchEdit.setText(keyword);
                searchEdit.setSelection(keyword.length());
                search(keyword);
            }

        }
    }

    /**
     * Each non-empty search adds a new PersonListFragment over fragment_search and pushes it on
     * the back stack, so searches stack up. Its arguments are the launch extras plus kw, with the
     * department list and header turned off and any dept entry removed.
     */
    @Override
    protected void search(String key) {
        if (StringUtils.isEmpty(key)) {
            clearSearchResult();
        } else {
            searchFragment = new PersonListFragment();

            Bundle bundle = getIntent().getExtras();
            bundle.putString("kw", key);
            bundle.putBoolean("showDeptList", false);
            bundle.putBoolean("showSearchHeader", false);
            bundle.remove("dept");
            searchFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_search, searchFragment).addToBackStack(getClass().getName()).commit();
        }
    }

    @Override
    public Button getButton() {
        return confirmButton;
    }

    /**
     * selCount defaults to 0, so an absent count gives the label 确定(0) and a count of 3 gives
     * 确定(3).
     */
    private void refreshConfirmButton() {
        int selCount = extras.getInt("selCount", 0);
        confirmButton.setText("确定(" + selCount + ")");
    }

    /**
     * Only the fragment currently on top of fragment_search counts; if another fragment is on top,
     * the else branch finishes the activity.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBackPressed() {
        // When the result fragment is on top, it hands back its selections itself.
        if (searchFragment != null
                && getSupportFragmentManager().findFragmentById(R.id.fragment_search) == searchFragment) {
            searchFragment.finishWithSelection();
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Hands back the selections the activity was started with, under RESULT_SELECTED.
                ArrayList selectedItems = extras.getParcelableArrayList("selectedItems");
                ArrayList selectedDeptItems = extras.getParcelableArrayList("selectedDeptItems");
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("selectedItems", selectedItems);
                intent.putParcelableArrayListExtra("selectedDeptItems", selectedDeptItems);
                setResult(PersonListFragment.RESULT_SELECTED, intent);
            }
            // Runs even when there are no extras, in which case no result is set.
            finish();
        }
    }
}
