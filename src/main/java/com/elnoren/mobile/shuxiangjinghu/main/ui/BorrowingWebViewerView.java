/*
 * A ContextHelper built on the application context that keeps a reference to the web viewer
 * activity; its availability check returns the base class's answer unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Context;

import com.fanzhou.util.ContextHelper;

class BorrowingWebViewerView extends ContextHelper {

    final BorrowingInformationWebViewer viewerActivity;

    BorrowingWebViewerView(BorrowingInformationWebViewer viewerActivityRef, Context applicationContext) {
        super(applicationContext);
        viewerActivity = viewerActivityRef;
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable();
    }

}
