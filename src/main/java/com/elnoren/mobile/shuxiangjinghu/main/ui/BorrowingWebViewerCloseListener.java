/*
 * Click handler that closes a BorrowingInformationWebViewer.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;

class BorrowingWebViewerCloseListener implements View.OnClickListener {

    final BorrowingInformationWebViewer viewerActivity;

    BorrowingWebViewerCloseListener(BorrowingInformationWebViewer viewerActivityRef) {
        viewerActivity = viewerActivityRef;
    }

    @Override
    public void onClick(View v) {
        viewerActivity.finish();
        // Called right after finish, so these animations apply to this activity's exit.
        viewerActivity.overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }
}
