package com.elnoren.mobile.shuxiangjinghu.webapp.ui;

// SKELETON-NT
public interface TitleUpdater {
}
