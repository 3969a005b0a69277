/*
 * Sets the container layout and, on first creation only, adds an InvitationFragment whose
 * arguments are the launching intent's extras.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ui.SwipeModeActivity;

/**
 * Invitation-code entry: hosts InvitationFragment with the launching intent's extras
 * (accountType, fromWhere, mustBindHome) as its arguments.
 */
public class InvitationCodeActivity extends SwipeModeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy.
        if (savedInstanceState == null) {
            InvitationFragment fragment = new InvitationFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
