// Stand-in for the maker's core library (com.elnoren.core): the plain activity base of the app's screens.
package com.elnoren.core;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class ElnorenBaseActivity extends FragmentActivity {

    /** A result for the activity's own request code goes on to the fragments that it shows. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentHost.dispatchActivityResult(getSupportFragmentManager(), requestCode, resultCode, data);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        return (T) findViewById(id);
    }
}
