package com.elnoren.mobile.shuxiangjinghu.webapp.ui;

// SKELETON-NT
public class WebAppViewerFragment extends com.elnoren.core.BaseFragment {
}
