package com.elnoren.mobile.shuxiangjinghu.search.base;

/** A search screen (see {@link com.elnoren.mobile.shuxiangjinghu.search.ui.SearchBaseActivity}). */
public class SearchBaseActivity extends com.elnoren.mobile.shuxiangjinghu.search.ui.SearchBaseActivity {
}
