package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;

/**
 * A web-app screen whose page reports events to the screen (FragmentListener); the events go back
 * into the page under their names, so the page's parts (the tabs of a segment control) hear each
 * other.
 */
public class SegmentControlActivity extends WebAppViewerActivity {
    final CallbackHandler callbackHandler = new CallbackHandler();

    class CallbackHandler {
        void handleCallback(String data, String name) {
            if (viewerFragment != null && viewerFragment.getWebClient() != null) {
                viewerFragment.getWebClient().sendToJs(name, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page restored with the screen comes back without the listener that createFragment sets.
        if (savedInstanceState != null && viewerFragment != null) {
            viewerFragment.setFragmentListener(new FragmentCallbackListener(this));
        }
    }

    @Override
    protected WebAppViewerFragment createFragment() {
        WebAppViewerFragment fragment = super.createFragment();
        fragment.setFragmentListener(new FragmentCallbackListener(this));
        return fragment;
    }
}
