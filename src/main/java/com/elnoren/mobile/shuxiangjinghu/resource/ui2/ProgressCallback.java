/*
 * Receives progress from a ResourceFavoriteManager operation. The start callback shows the
 * progress bar and disables the right button, and the result callback undoes both, refreshes the
 * adapter and shows an error toast. Each callback first checks isFragmentDestroyed, so a fragment
 * that has been torn down is left alone.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.ResourceFavoriteManager;
import com.fanzhou.util.ToastUtils;

class ProgressCallback implements ResourceFavoriteManager.ResultCallback {

    final FolderShelfFragment fragment;

    ProgressCallback(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (fragment.isFragmentDestroyed()) {
            return;
        }
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.rightButton.setEnabled(false);
    }

    @Override
    public void onResult(int resultCode, String errorMessage) {
        // If the fragment is destroyed, this return skips the step that re-enables the right
        // button.
        if (fragment.isFragmentDestroyed()) {
            return;
        }
        fragment.adapter.notifyDataSetChanged();
        // The message is shown on every result, whatever the result code is.
        ToastUtils.showErrorToast(fragment.activity, errorMessage);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.rightButton.setEnabled(true);
    }

}
