/*
 * Hosts the contacts list in the flContainer frame. The fragment is added only on a fresh start,
 * because after recreation the fragment manager restores the one already added.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.Bundle;

import com.elnoren.core.BaseActivity;
import com.elnoren.mobile.shuxiangjinghu.R;

public class ContactsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.flContainer,
                            ContactListActivity.newInstance())
                    .commit();
        }
    }
}
