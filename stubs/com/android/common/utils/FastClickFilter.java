// Stand-in for the maker's common Android library (com.android.common.utils): filters repeated clicks.
package com.android.common.utils;

public class FastClickFilter {

    /** True when the previous click was less than 500 ms ago. */
    public static boolean isFastClick() {
        return ClickUtils.isFastClick();
    }
}
