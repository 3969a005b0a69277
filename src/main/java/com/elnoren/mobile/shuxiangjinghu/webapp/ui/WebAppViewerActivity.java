package com.elnoren.mobile.shuxiangjinghu.webapp.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;

/**
 * The screen of a web-app page: it shows the page fragment for the "webViewerParams" of its
 * intent. Back goes back in the page's history first.
 */
public class WebAppViewerActivity extends FragmentHost {
    static final int CONTAINER_ID = 0x00fc0101;
    protected WebViewerParams viewerParams;
    protected WebAppViewerFragment viewerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        viewerParams = getIntent().getParcelableExtra("webViewerParams");
        if (viewerParams == null) {
            viewerParams = new WebViewerParams();
            viewerParams.setUrl(getIntent().getDataString());
        }
        if (savedInstanceState == null) {
            viewerFragment = createFragment();
            getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, viewerFragment).commit();
        } else {
            viewerFragment = (WebAppViewerFragment) getSupportFragmentManager().findFragmentById(CONTAINER_ID);
        }
    }

    /** The page fragment; a subclass may show its own kind of page. */
    protected WebAppViewerFragment createFragment() {
        return WebAppViewerFragment.newInstance(viewerParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && viewerFragment != null && viewerFragment.canGoBack()) {
            viewerFragment.goBackOrClose();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
