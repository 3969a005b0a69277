/*
 * Hosts the resource selector in a plain fragment container and routes Back through it. Arguments
 * come from the "args" Bundle extra, falling back to all launch extras and then to an empty
 * Bundle; on recreation the restored fragment is reused rather than added again.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * Hosts the resource selector with the "args" extras; Back ends it through the selector, which
 * hands back what was chosen.
 */
public class ResourceSelectorActivity extends FragmentHost {

    private ResourceSelectorFragment selectorFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        Bundle args = getIntent().getBundleExtra("args");
        if (args == null) {
            args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        }
        if (savedInstanceState == null) {
            selectorFragment = ResourceSelectorFragment.newInstance(args);
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, selectorFragment).commit();
        } else {
            selectorFragment = (ResourceSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);
        }
    }

    @Override
    public void onBackPressed() {
        if (selectorFragment != null) {
            // The selector handles Back itself with RESULT_CANCELED; the activity finishes
            // directly, also as cancelled, only when no selector is attached.
            selectorFragment.navigateBack(Activity.RESULT_CANCELED);
        } else {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }
}
