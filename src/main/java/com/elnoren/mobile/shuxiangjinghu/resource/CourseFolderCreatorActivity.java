package com.elnoren.mobile.shuxiangjinghu.resource;

/** SKELETON */
public class CourseFolderCreatorActivity extends com.elnoren.core.FragmentHost {
}
