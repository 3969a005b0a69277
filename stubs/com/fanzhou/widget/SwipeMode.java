// Stand-in for the maker's widget library (com.fanzhou.widget): whether the rows of a SwipeListView slide.
package com.fanzhou.widget;

public enum SwipeMode {
    SWIPE, ENABLED, DISABLED
}
