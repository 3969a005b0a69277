// Stand-in for the maker's common Android library (com.android.common): activity base with view look-ups.
package com.android.common;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseActivity extends FragmentActivity {

    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        return (T) findViewById(id);
    }
}
