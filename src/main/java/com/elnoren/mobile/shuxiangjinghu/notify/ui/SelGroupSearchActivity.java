/*
 * Group search used when choosing receivers. Normally it shows search history. In choice mode it
 * hides the history and shows a confirm button labelled with the count passed in "selCount". Each
 * non-empty keyword stacks a SelGroupsFragment given the launching extras plus "kw", while an
 * empty keyword returns home.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.ui.SearchBaseActivity;
import com.fanzhou.util.StringChecks;

public class SelGroupSearchActivity extends SearchBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These extras are set before super.onCreate so they are in place during base setup.
        getIntent().putExtra("isShowSearchHistory", true);
        getIntent().putExtra("isShowSearchButton", false);
        searchType = 2;
        super.onCreate(savedInstanceState);
        // Choice mode is fixed by the launching intent and is checked only once, at creation.
        if (getIntent().getBooleanExtra("choiceModel", false)) {
            historyView.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            updateConfirmButton();
        }

    }

    /**
     * Exposes the confirm button to code outside this activity.
     */
    public Button getConfirmButton() {
        return confirmButton;
    }

    private void updateConfirmButton() {
        // The count comes from the launching intent and is not recomputed here. For example,
        // selCount 3 gives "确定(3)", and a missing extra gives 0.
        int selCount = getIntent().getIntExtra("selCount", 0);
        confirmButton.setText("确定" + '(' + selCount + ')');
    }

    @Override
    protected void onSearch(String keyword) {
        if (StringChecks.isEmpty(keyword)) {
            showHome();
        } else {
            // Not null, because onCreate put extras; the fragment receives a copy that also
            // carries "kw".
            Bundle args = getIntent().getExtras();
            args.putString("kw", keyword);
            Fragment fragment = new SelGroupsFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_search, fragment).addToBackStack(getClass().getName()).commit();
        }
    }

    /**
     * Back always ends the activity with RESULT_SELECTED and the launching intent, without popping
     * result fragments first.
     */
    @Override
    public void onBackPressed() {
        setResult(SelGroupsFragment.RESULT_SELECTED, getIntent());
        this.finish();
    }
}
