/*
 * Dialog button handler that holds the folder name, path and parent id given at construction and,
 * on click, hands all three to the opener's tryImportFolder.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.DialogInterface;

class ConfirmActionListener implements DialogInterface.OnClickListener {
    ConfirmActionListener(
            ResourceOpener owner, 
            String name, String path, String parentId) {
        super();
        this.owner = owner;
        this.name = name;
        this.path = path;
        this.parentId = parentId;
    }
    final ResourceOpener owner;
    final String name;
    final String path;
    final String parentId;
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.tryImportFolder(name, path, parentId);
    }
}
