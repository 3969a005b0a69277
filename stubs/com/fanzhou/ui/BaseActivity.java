// Stand-in for the maker's UI library (com.fanzhou.ui): base screen of the maker's modules (a FragmentActivity).
package com.fanzhou.ui;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
