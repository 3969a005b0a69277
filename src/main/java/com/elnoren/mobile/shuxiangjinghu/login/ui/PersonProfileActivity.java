/*
 * Hosts a PersonProfileFragment given the intent extras. After recreation it reattaches to the
 * restored fragment rather than adding a duplicate. Back always returns RESULT_OK with no data.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ui.SwipeModeActivity;

public class PersonProfileActivity extends SwipeModeActivity {
    private PersonProfileFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container);
        FragmentManager manager = getSupportFragmentManager();
        // The instanceof check also fails on null, so an empty container after restore falls
        // through and a new fragment is created.
        if (savedInstanceState != null && manager.findFragmentById(R.id.container) instanceof PersonProfileFragment) {
            fragment = (PersonProfileFragment) manager.findFragmentById(R.id.container);
            return;
        }
        Bundle args = getIntent().getExtras();
        fragment = new PersonProfileFragment();
        fragment.setArguments(args);
        manager.beginTransaction().add(R.id.container, fragment).commit();
    }

    @SuppressWarnings("UnusedParameters") @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
