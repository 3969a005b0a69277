/*
 * Runs group member searches, each in a new SearchMemberFragment pushed onto the back stack. On
 * finish it tells the caller whether any search changed data and passes back the latest group. The
 * group starts from the "args" bundle and is carried from one search fragment to the next.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.search.ui.BaseSearchActivity;

/**
 * 小组成员搜索
 */
public class GroupMemberSearchActivity extends BaseSearchActivity {

    private SearchMemberFragment searchFragment;
    private Group group;
    private boolean dataChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it already holds 12 while the base class's onCreate
        // runs.
        searchType = 12;

        super.onCreate(savedInstanceState);
        final Bundle args = getIntent().getBundleExtra("args");

        if (args != null) {
            group = args.getParcelable("group");
        }
    }

    @Override
    protected void startSearch(String searchContent) {
        Bundle args = new Bundle();
        args.putInt("from", 1);
        args.putString("searchContent", searchContent);
        if (searchFragment != null) {
            // The previous fragment's change flag is OR-ed in, so a change survives later
            // searches; its group replaces ours when it is not null.
            dataChanged |= searchFragment.isDataChanged();
            if (searchFragment.getGroup() != null) {
                group = searchFragment.getGroup();
            }
        }
        args.putParcelable("group", group);

        searchFragment = SearchMemberFragment.newInstance(args);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_search, searchFragment)
                .addToBackStack(this.getClass().getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        // No result is set when no search has run.
        if (searchFragment != null) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            // Example: a change in the first search and none in the second still reports true.
            bundle.putBoolean("dataChanged", dataChanged || searchFragment.isDataChanged());
            bundle.putParcelable("group", searchFragment.getGroup());
            data.putExtra("data", bundle);
            setResult(Activity.RESULT_OK, data);
        }

        super.finish();
    }
}
