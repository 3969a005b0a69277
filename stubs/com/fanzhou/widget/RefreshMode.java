// Stand-in for the maker's widget library (com.fanzhou.widget): where a list may be pulled to refresh.
package com.fanzhou.widget;

public enum RefreshMode {
    DISABLED, PULL_FROM_START
}
