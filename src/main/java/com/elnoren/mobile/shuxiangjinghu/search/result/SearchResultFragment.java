package com.elnoren.mobile.shuxiangjinghu.search.result;

/** The search history list (see {@link com.elnoren.mobile.shuxiangjinghu.search.ui.SearchResultFragment}). */
public class SearchResultFragment extends com.elnoren.mobile.shuxiangjinghu.search.ui.SearchResultFragment {
}
