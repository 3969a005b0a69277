package com.elnoren.mobile.shuxiangjinghu.resource;

/** SKELETON */
public class CourseListEditorActivity extends com.elnoren.core.FragmentHost {
}
