// Stand-in for the maker's core library (com.elnoren.core): page base of the searchable, selectable list pages.
package com.elnoren.core;

/**
 * List page that also serves as a search page: onSearch takes the keyword, onConfirm the
 * finished selection and onSelectedCountChanged reports the number selected.
 */
public class BaseListFragment extends SearchFragment {
}
