// Stand-in for the maker's core library (com.elnoren.core): the activity base of some screens.
package com.elnoren.core;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
