package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

/** SKELETON */
public class PublishResourceActivity extends com.elnoren.core.FragmentHost {
}
