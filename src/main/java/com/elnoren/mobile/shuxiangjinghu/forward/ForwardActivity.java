package com.elnoren.mobile.shuxiangjinghu.forward;

// SKELETON-NT
public class ForwardActivity extends com.elnoren.core.FragmentHost {
}
