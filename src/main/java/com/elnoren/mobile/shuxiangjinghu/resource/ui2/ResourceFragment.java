package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

/** SKELETON */
public class ResourceFragment extends com.elnoren.core.BaseFragment {
    public interface ParseHelper {}
}
