package com.elnoren.mobile.shuxiangjinghu.resource;

/** SKELETON */
public class CourseFragment extends com.elnoren.core.BaseFragment {
}
