/*
 * Connects the folder-move dialog to the favorite manager. When a folder is picked, its id goes to
 * onFolderSelected together with the resources, mode and callback captured when this listener was
 * created. The resource the dialog passes back is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;

import java.util.List;

class FolderSelectedListener implements FolderMoveDialog.OnFolderSelectedListener {
   final ResourceFavoriteManager owner;

   final Context context;

   final List resources;

   final int mode;

   final ResourceFavoriteManager.ResultCallback callback;

   FolderSelectedListener(ResourceFavoriteManager manager, Context context, List resources, int mode, ResourceFavoriteManager.ResultCallback callback) {
      owner = manager;
      this.context = context;
      this.resources = resources;
      this.mode = mode;
      this.callback = callback;
   }

   @Override
   public void onSelectedFolderId(long selectedFolderId, Resource resource) {
      owner.onFolderSelected(context, selectedFolderId, resources, mode, callback);
   }
}
