package com.elnoren.mobile.shuxiangjinghu.notify.ui;

// SKELETON-NT
public class NoticeListActivity extends com.elnoren.core.FragmentHost {
}
