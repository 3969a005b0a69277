package com.elnoren.mobile.shuxiangjinghu.resource;

/** SKELETON */
public class ResCourseActivity extends com.elnoren.core.FragmentHost {
}
