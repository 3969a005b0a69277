// Stand-in for the maker's core library (com.elnoren.core): page base of the searchable, selectable list pages.
package com.elnoren.core;

/**
 * List page that also serves as a search page (see SearchFragment); {@link #finishWithResult()}
 * hands over the selection before the page closes.
 */
public class BaseListFragment extends SearchFragment {

    /** Sets the page's result (the selection) before it closes. */
    public void finishWithResult() {
    }
}
