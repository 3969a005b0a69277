package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

/** SKELETON */
public class MyAndFriendsSubDataFragment extends com.elnoren.core.BaseFragment {
}
