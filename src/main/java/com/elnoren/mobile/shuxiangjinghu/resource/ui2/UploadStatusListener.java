/*
 * Reflects an upload in the fragment. On start it shows the loading view and disables the action
 * button. On result it refreshes the list, shows the message as a long toast, hides the loading
 * view and re-enables the button.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUploader;
import com.fanzhou.util.ToastUtils;

class UploadStatusListener implements ResourceUploader.ResultCallback {
    final ResourceFragment fragment;

    UploadStatusListener(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // Both callbacks skip all UI changes while the fragment is stopped.
        if (!fragment.isStopped()) {
            fragment.loadingView.setVisibility(View.VISIBLE);
            fragment.actionButton.setEnabled(false);
        }
    }

    @Override
    public void onResult(int result, String msg) {
        if (!fragment.isStopped()) {
            // The result code is not checked, so success and failure are handled alike.
            fragment.adapter.notifyDataSetChanged();
            ToastUtils.showLongToast(fragment.context, msg);
            fragment.loadingView.setVisibility(View.GONE);
            fragment.actionButton.setEnabled(true);
        }
    }
}
