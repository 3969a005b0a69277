package com.elnoren.mobile.shuxiangjinghu.notify.ui;

// SKELETON-NT
public class NoticeBodyActivity extends com.elnoren.core.FragmentHost {
}
