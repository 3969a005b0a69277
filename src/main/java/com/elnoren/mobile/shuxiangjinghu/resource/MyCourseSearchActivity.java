/*
 * Hosts SearchFragment, passing on the optional "args" bundle and its "key" keyword.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.StringUtils;

public class MyCourseSearchActivity extends FragmentHost {

    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("args");
        if (args != null) {
            keyword = args.getString("key");
        }
        // Shows the keyboard only when there is no keyword to search. The mode is set before
        // super.onCreate.
        if (StringUtils.isEmpty(keyword)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // Adds the fragment only on first creation, because after a restore the fragment manager
        // already holds it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, SearchFragment.newInstance(args))
                    .commit();
        }
    }

}
