/*
 * Hosts a resource selector built from the launch extras, or from an empty Bundle when there are
 * none, and hands it each change of the search field through onSearchTextChanged. Both the confirm
 * button and the Back key end the screen through the selector's finishWithResult with RESULT_OK,
 * so leaving this screen reports the current selection rather than cancelling it.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * Searches the resources to choose from: a resource selector (given the extras) under a bar
 * with Back and a confirm button that counts the chosen resources, and a field whose text it
 * searches for.
 */
public class ResourceSelectSearcherActivity extends FragmentHost {

    Button confirmButton;
    ResourceSelectorFragment selectorFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_select_searcher);
        findViewById(R.id.btnLeft).setOnClickListener(new SearchBackClickListener(this));
        confirmButton = (Button) findViewById(R.id.btnRight);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectorFragment != null) {
                    selectorFragment.finishWithResult(Activity.RESULT_OK);
                }
            }
        });
        Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // A fresh start adds a new selector; after recreation the fragment manager has already
        // restored it in the container, so it is looked up instead of adding a second one.
        if (savedInstanceState == null) {
            selectorFragment = ResourceSelectorFragment.newInstance(args);
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, selectorFragment).commit();
        } else {
            selectorFragment = (ResourceSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);
        }
        // Set in both branches so a restored selector also reports to this activity.
        selectorFragment.setSelectionListener(new SearchSelectionListener(this));
        ((EditText) findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called on every edit, including each typed character, with the whole current
                // text.
                selectorFragment.onSearchTextChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back falls through to the default handling only when no selector is attached.
        if (selectorFragment != null) {
            selectorFragment.finishWithResult(Activity.RESULT_OK);
        } else {
            super.onBackPressed();
        }
    }
}
