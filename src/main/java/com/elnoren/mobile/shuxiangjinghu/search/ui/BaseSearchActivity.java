package com.elnoren.mobile.shuxiangjinghu.search.ui;

/** A search screen (see {@link com.elnoren.mobile.shuxiangjinghu.search.ui.SearchBaseActivity}). */
public class BaseSearchActivity extends com.elnoren.mobile.shuxiangjinghu.search.ui.SearchBaseActivity {
}
