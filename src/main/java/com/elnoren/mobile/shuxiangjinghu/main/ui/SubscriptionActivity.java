/*
 * Hosts SubscriptionFragment in a bare container built in code, which needs a generated id because
 * no layout is inflated.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.elnoren.core.ElnorenBaseActivity;

/** The subscription grid on a screen of its own (extra "args" goes to the fragment). */
public class SubscriptionActivity extends ElnorenBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            SubscriptionFragment fragment = new SubscriptionFragment();
            // Without an "args" extra this passes null, and the fragment gets no arguments.
            fragment.setArguments(getIntent().getBundleExtra("args"));
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
