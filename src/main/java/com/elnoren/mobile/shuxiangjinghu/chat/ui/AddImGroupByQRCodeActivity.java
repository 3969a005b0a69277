package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.elnoren.core.FragmentHost;

/**
 * Joining a group chat from its QR code: shows the group of the "imGroupId" extra with the join
 * button (AddGroupByQrFragment).
 */
public class AddImGroupByQRCodeActivity extends FragmentHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(KeywordSearchActivity.CONTAINER_ID);
        setContentView(container);
        if (savedInstanceState == null) {
            AddGroupByQrFragment fragment = new AddGroupByQrFragment();
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction().add(KeywordSearchActivity.CONTAINER_ID, fragment).commit();
        }
    }
}
