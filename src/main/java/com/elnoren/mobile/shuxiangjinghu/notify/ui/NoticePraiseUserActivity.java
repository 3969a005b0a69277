package com.elnoren.mobile.shuxiangjinghu.notify.ui;

// SKELETON-NT
public class NoticePraiseUserActivity extends com.elnoren.core.FragmentHost {
}
