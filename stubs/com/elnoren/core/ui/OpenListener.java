// Stand-in for the maker's core library (com.elnoren.core.ui): receives a page to open.
package com.elnoren.core.ui;

import android.support.v4.app.Fragment;

public interface OpenListener {
    void open(Fragment fragment);
}
