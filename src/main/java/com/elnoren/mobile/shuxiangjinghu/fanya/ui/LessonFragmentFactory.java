/*
 * Hands the page parameters to the web app viewer fragment and returns the fragment it builds.
 */
package com.elnoren.mobile.shuxiangjinghu.fanya.ui;

import android.support.v4.app.Fragment;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;

/**
 * Makes the fragment of an embedded lesson page.
 */
public class LessonFragmentFactory {

    public static Fragment newInstance(WebViewerParams params) {
        return WebAppViewerFragment.newInstance(params);
    }
}
