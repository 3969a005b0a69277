package com.elnoren.mobile.shuxiangjinghu.common;

/** A module search screen whose results come from the fragment of createSearchFragment. */
public class CommonSearchActivity extends BaseSearchActivity {
}
