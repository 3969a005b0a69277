/*
 * Search screen for the user's own content: the base activity supplies the query box, a cached
 * MineSearchFragment shows results, and each query change is forwarded to that fragment while its
 * view is alive.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.SearchFragmentActivity;

public class MineSearchActivity extends SearchFragmentActivity {

    private MineSearchFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the keyboard setting is in place while the base class
        // builds the screen.
        setShowSoftInput(false);
        super.onCreate(savedInstanceState);

        searchButton.setText(getString(R.string.comment_serarch));
        searchButton.setTextColor(Color.parseColor("#999999"));
        searchButton.setOnClickListener(new SearchBackClickListener(this));
        searchButton.setVisibility(View.GONE);
    }

    @Override
    protected Fragment createFragment() {
        // Cached so repeated calls and onQueryChanged use one instance; "from" is 1 for this entry
        // point.
        if (fragment == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            fragment = MineSearchFragment.newInstance(bundle);
        }
        return fragment;
    }

    @Override
    protected void onQueryChanged(String newText) {
        if (fragment != null && !fragment.isViewDestroyed()) {
            fragment.search(newText);
        }
    }
}
