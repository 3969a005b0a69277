/*
 * Lets DataParser parse the status of a loader result in the background, using the activity
 * reached through the remark loader callbacks.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.fanzhou.loader.DataLoader;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;

class RemarkCompleteListener implements DataLoader.OnCompleteListener {
    final UserRemarkActivity.RemarkLoaderCallbacks listener;

    RemarkCompleteListener(UserRemarkActivity.RemarkLoaderCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public void onCompleteInBackground(int key, Result result) {
        DataParser.parseResultStatus(listener.remarkActivity.activity, result);
    }
}
