/*
 * Search screen for subjects of another user, whose hisPuid and hisUid come from the args bundle.
 * Each search adds a new SubjectListFragment to the fragment_search container and the back stack.
 * The fragment receives the two ids, the keyword, and from set to 1.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.base.BaseSearchActivity;

public class MyAndOtherSubjectSearchActivity extends BaseSearchActivity {
    private String hisPuid, hisUid;
    private boolean searchEnabled;
    private SubjectListFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        searchType = 20;
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("args");
        if (bundle != null) {
            hisPuid = bundle.getString("hisPuid");
            hisUid = bundle.getString("hisUid");
        }
    }

    @Override
    protected void onSearch(String searchKey) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        bundle.putString("hisPuid", hisPuid);
        bundle.putString("hisUid", hisUid);
        bundle.putString("searchkw", searchKey);
        searchFragment = SubjectListFragment.newInstance(bundle);
        // add is used rather than replace, so every search stacks another fragment.
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_search, searchFragment)
                .addToBackStack(getClass().getName()).commitAllowingStateLoss();
    }


}
