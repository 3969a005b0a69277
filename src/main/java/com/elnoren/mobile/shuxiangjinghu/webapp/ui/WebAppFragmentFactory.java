package com.elnoren.mobile.shuxiangjinghu.webapp.ui;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;

/**
 * The page fragment for a set of viewer params: with the client tool bar (useClientTool 1) when
 * a client tool page is asked for.
 */
public class WebAppFragmentFactory {

    public static WebAppViewerFragment newInstance(WebViewerParams params) {
        return WebAppViewerFragment.newInstance(params);
    }

    public static WebAppViewerFragment createClientToolFragment(WebViewerParams params) {
        if (params != null && params.getUseClientTool() == 0) {
            params.setUseClientTool(1);
        }
        return WebAppViewerFragment.newInstance(params);
    }
}
