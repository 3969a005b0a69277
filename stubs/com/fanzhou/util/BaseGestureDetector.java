// Stand-in for the maker's utility library (com.fanzhou.util): swipe-back gesture listener, as SwipeGestureListener.
package com.fanzhou.util;

import android.content.Context;

public class BaseGestureDetector extends SwipeGestureListener {

    public BaseGestureDetector(Context context) {
        super(context);
    }
}
