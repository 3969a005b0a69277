package com.elnoren.mobile.shuxiangjinghu.search.ui;

/** The search history list (see {@link SearchResultFragment}). */
public class SearchHistoryFragment extends SearchResultFragment {
}
