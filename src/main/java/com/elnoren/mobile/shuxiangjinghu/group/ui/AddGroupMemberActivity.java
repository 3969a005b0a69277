package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactPersonSearchActivity;

/**
 * Picks people to add to a group: the contact picker, taking its settings either as extras or
 * inside an "args" bundle.
 */
public class AddGroupMemberActivity extends ContactPersonSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle args = getIntent().getBundleExtra("args");
        if (args != null) {
            getIntent().putExtras(args);
        }
        if (!getIntent().hasExtra("from")) {
            getIntent().putExtra("from", "addGroupMember");
        }
        super.onCreate(savedInstanceState);
    }
}
