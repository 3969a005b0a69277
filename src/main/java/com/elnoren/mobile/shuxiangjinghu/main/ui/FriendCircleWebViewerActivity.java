/*
 * Runs the standard web viewer activity but hosts its page in a JsProtocolWebFragment built from
 * the inherited viewerParams.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;

public class FriendCircleWebViewerActivity extends WebAppViewerActivity {

    @Override
    protected WebAppViewerFragment createFragment() {
        return JsProtocolWebFragment.newInstance(viewerParams);
    }
}
