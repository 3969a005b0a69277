/*
 * Opens the system contacts list by naming SystemContactsFragment in the "fragment" extra. The
 * extra is set before super.onCreate, so it is already there when FragmentContainerActivity's
 * setup runs.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.Bundle;

import com.elnoren.core.FragmentContainerActivity;

public class SystemContactsActivity extends FragmentContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String name = SystemContactsFragment.class.getName();
        getIntent().putExtra("fragment", name);
        super.onCreate(savedInstanceState);
    }
}
