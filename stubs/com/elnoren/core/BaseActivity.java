// Stand-in for the maker's core library (com.elnoren.core): activity base with view look-ups.
package com.elnoren.core;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseActivity extends FragmentActivity {

    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        return (T) findViewById(id);
    }
}
