/*
 * Shows PersonListFragment in the generic fragment container with the department list and search
 * header on; the extras are written into the launch intent before super.onCreate runs.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.Bundle;

import com.elnoren.core.FragmentContainerActivity;

public class ContactsPersonActivity extends FragmentContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String tag = PersonListFragment.class.getName();
        getIntent().putExtra("fragment", tag);
        getIntent().putExtra("showDeptList", true);
        getIntent().putExtra("showSearchHeader", true);
        super.onCreate(savedInstanceState);
    }

}
