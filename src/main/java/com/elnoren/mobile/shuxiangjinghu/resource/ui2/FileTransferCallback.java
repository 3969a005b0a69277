/*
 * Ties an unzip transfer to a progress dialog and to the fragment's busy flag. Start sets
 * hasMoreData and shows the dialog. Success clears the flag, strips the key's prefix and opens the
 * local subscription with the cataid. Error clears the flag and offers a retry with the original
 * path, key and cataid. Progress reports are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.support.UnzipTask.FileTransferListener;

import java.io.File;

class FileTransferCallback implements FileTransferListener {
    final MyAndFriendsSubDataFragment fragment;
    final ConfirmDialog dialog;
    final String key;
    final String cataid;
    final String path;
    FileTransferCallback(MyAndFriendsSubDataFragment fragment, ConfirmDialog dialog,String key,String cataid,String path) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.key = key;
        this.cataid = cataid;
        this.path = path;
    }

    @Override
    public void onTransferStart() {
        // The flag stays true for the whole transfer and is reset on both the success and the
        // error path.
        fragment.hasMoreData = true;
        dialog.show();
    }

    @Override
    public void onTransferSuccess(File[] files) {
        fragment.hasMoreData = false;
        // The key is stored with its prefix so a retry can reuse it as given; only the open call
        // gets the stripped form.
        String strippedKey = fragment.stripPrefix(key);
        fragment.openLocalSubscript(strippedKey, cataid);
        dialog.dismiss();
    }

    @Override
    public void onTransferProgress(int currentProgress) {
    }

    @Override
    public void onTransferError() {
        fragment.hasMoreData = false;
        fragment.showUnzipRetry(path,key,cataid);
        dialog.dismiss();
    }
}
