package com.elnoren.mobile.shuxiangjinghu.webapp.ui;

// SKELETON-NT
public class WebAppViewerActivity extends com.elnoren.core.FragmentHost {
}
