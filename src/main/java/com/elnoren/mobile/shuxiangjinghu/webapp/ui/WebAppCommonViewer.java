package com.elnoren.mobile.shuxiangjinghu.webapp.ui;

/**
 * The web-app viewer opened for general pages (links, resources, settings pages); protocols tell
 * it from the other viewers by its class.
 */
public class WebAppCommonViewer extends WebAppViewerActivity {
}
