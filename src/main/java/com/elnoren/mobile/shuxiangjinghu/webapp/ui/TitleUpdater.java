package com.elnoren.mobile.shuxiangjinghu.webapp.ui;

/**
 * A page screen whose title a protocol may change.
 */
public interface TitleUpdater {
    void updateTitle(String title);
}
