package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ui.SwipeModeActivity;

/**
 * Verifies the account of the unit an invitation code belongs to: hosts VerifyInvitationFragment
 * with the extras accountType, unitInfo, inviteCode and fromWhere; it ends with RESULT_OK once the
 * account logged in.
 */
public class ValidInvitationCodeActivity extends SwipeModeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        if (savedInstanceState == null) {
            VerifyInvitationFragment fragment = new VerifyInvitationFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
