package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;

/**
 * Adding a friend from a web page: the friend validation screen, with "friendPuid" from the
 * "args" bundle handed on as its "friendPid".
 */
public class AddFriendsActivity extends ValidateFriendActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle args = getIntent().getBundleExtra("args");
        if (args != null && !getIntent().hasExtra("friendPid")) {
            getIntent().putExtra("friendPid", args.getString("friendPuid"));
        }
        super.onCreate(savedInstanceState);
    }
}
