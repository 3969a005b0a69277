// Stand-in for the maker's widget library (com.fanzhou.widget): how a person list is used (browse, pick, page on).
package com.fanzhou.widget;

public enum ListMode {
    BROWSE, SELECT, LOAD_MORE
}
