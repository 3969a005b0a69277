package com.elnoren.mobile.shuxiangjinghu.notify.ui;

// SKELETON-NT
public class CreateNoticeActivity extends com.elnoren.core.FragmentHost {
}
