/*
 * Tracks one folder file transfer for ResourceOpener. onStart sets the opener's loading flag and
 * shows the dialog; onFinish and onError both clear the flag and dismiss the dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.download.FileFetcher;

import java.io.File;

class FileOperationCallback implements FileFetcher.FileTransferListener {
    FileOperationCallback(
            ResourceOpener owner, ConfirmDialog dialog, 
            String name, String parentId, String sourceId) {
        this.owner = owner;
        this.dialog = dialog;
        this.name = name;
        this.parentId = parentId;
        this.sourceId = sourceId;
    }

    final ResourceOpener owner;
    final ConfirmDialog dialog;
    final String name, parentId, sourceId;
    
    @Override
    public void onStart() {
        owner.loading = true;
        dialog.show();
    }

    @Override
    public void onFinish(File[] files) {
        owner.loading = false;
        // On success afterFilesFetched runs first, then afterImportFolder with the parent id, and
        // only then is the dialog closed.
        owner.afterFilesFetched(name);
        owner.afterImportFolder(name, parentId);
        dialog.dismiss();
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onError() {
        owner.loading = false;
        // On error it falls back to importFolder with the source id instead of finishing the
        // import.
        owner.importFolder(sourceId, name, parentId);
        dialog.dismiss();
    }
}
