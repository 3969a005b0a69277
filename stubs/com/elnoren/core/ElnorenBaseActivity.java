// Stand-in for the maker's core library (com.elnoren.core): the plain activity base of the app's screens.
package com.elnoren.core;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class ElnorenBaseActivity extends FragmentActivity {

    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        return (T) findViewById(id);
    }
}
