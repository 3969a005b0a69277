package com.elnoren.mobile.shuxiangjinghu.notify.ui;

// SKELETON-NT
public class NoticeReadersSearchActivity extends com.elnoren.core.FragmentHost {
}
