package com.elnoren.mobile.shuxiangjinghu.notify.ui;

// SKELETON-NT
public class NoticeReadersActivity extends com.elnoren.core.FragmentHost {
}
