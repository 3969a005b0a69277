/*
 * Runnable that, for SOURCE_TYPE_29, loads the reply position and leaves the loading view as it
 * is; for any other source type it hides the loading view and enables reply loading.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;

class ShowEmptyOrLoadingTask implements Runnable {
    final NoticeDetailFragment outer;

    ShowEmptyOrLoadingTask(NoticeDetailFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (this.outer.sourceType == ExtraKeys.SOURCE_TYPE_29) {
            this.outer.loadReplyPosition();
        } else {
            this.outer.loadingView.setVisibility(View.GONE);
            this.outer.enableReplyLoading();
        }
    }
}
