// Stand-in for the maker's common Android library (com.android.common): the activity base of some screens.
package com.android.common;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
