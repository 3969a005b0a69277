package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

/** SKELETON */
public class BookshelfFragment extends com.elnoren.core.BaseFragment {
}
